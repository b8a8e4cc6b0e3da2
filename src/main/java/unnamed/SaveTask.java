/*
 * Saves one curve candidate to a record in the background, behind a progress panel. doInBackground
 * runs the base setup and labels the panel. It then calls target.save with the shared
 * Workspace3.parts and Options2.cut values and a flag that tells whether source is in
 * CurveCandidate.defaultMode. If the save fails, source's owner, when present, shows an error and
 * reverts the target. Progress then goes to 100 and the panel closes.
 */
package unnamed;

import javax.swing.JOptionPane;

class SaveTask extends BackgroundTask {
    private final CurveCandidate target;
    final CurveCandidate source;
    private final Record file;
    /**
     * Three texts from the class-load block below. Index 2 labels the panel, index 1 is the error
     * message and index 0 is its title, the reverse of RefreshTask's order.
     */
    private static final String[]TEXTS;
    
    static {
        String[] texts= new String[ 3];
        int count= 0;
        String DATA= "";
        int key= 71;
        int length= '$';
        int offset= 0;
        for(;;){
            char[] battery=DATA.substring(offset,offset+length).toCharArray();
            for( int i= 0; i< battery.length; i++) {
                int mask;
                switch( i% 7) {
                    case 0: mask= 8; break;
                    case 1: mask= 40; break;
                    case 2: mask= 124; break;
                    case 3: mask= 29; break;
                    case 4: mask= 1; break;
                    case 5: mask= 11; break;
                    default: mask= 60; break;
                }
                battery[ i]^= key^ mask;
            }
            texts[ count++]= new String(battery).intern();
            offset+= length;
            if( offset>= DATA.length()) {
                break;
            }
            length= DATA.charAt( offset++);
        }
        TEXTS= texts;
    }
    
    SaveTask(CurveCandidate source, CurveCandidate target, Record file) {
        super();
        this.source = source;
        this.target= target;
        this.file= file;
    }
    
    @Override
    public Integer doInBackground() {
        super.doInBackground();
        setProgress(0);
        {
            if( this.progressPanel!= null) {
                this.progressPanel.updateAll( true, false, true, TEXTS[2], 0);
            }
        }
        {
            // When source has no owner, a failed save is neither reported nor reverted.
            if(!target.save( file, Workspace3.parts, Options2.cut, source.mode== CurveCandidate.defaultMode, 2) && source.owner()!= null) {
                JOptionPane.showMessageDialog( source.owner().getFrame(), Messages.format( TEXTS[1], new Object[0]), Messages.format( TEXTS[0], new Object[0]), JOptionPane.ERROR_MESSAGE);
                source.owner().revert( target);
            }
        }
        {
            setProgress( Math.min( 100, 100));
            if( this.progressPanel!= null) {
                this.progressPanel.dismiss();
            }
        }
        return null;
    }
}
