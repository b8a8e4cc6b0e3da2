/*
 * A Filter whose isEnabled always returns true; it only stores the AppContext it was built with.
 */
package unnamed;

class AcceptAllFilter implements Filter {

    final AppContext outer;

    AcceptAllFilter(AppContext outer) {
        this.outer = outer;
    }

    @Override
    public boolean isEnabled() {
            return true;
        }
}
