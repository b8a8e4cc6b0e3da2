/*
 * Holds a public view item and its controller for package code.
 */
package unnamed;

public class ViewHolder {
    
    public Item view;
    public ActiveComponent controller;
    
    protected ViewHolder() {}
}
