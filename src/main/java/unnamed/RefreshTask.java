/*
 * Refreshes one curve candidate in the background while a progress panel is shown. doInBackground
 * runs the base setup, sets progress to zero and labels the panel. It then has the target refresh
 * from its first point, using the shared Workspace3.parts and Options2.cut values. If the refresh
 * fails, the owner of source, when there is one, shows an error and reverts the target. The panel
 * is dismissed either way.
 */
package unnamed;

import java.util.function.Consumer;

import javax.swing.JOptionPane;

import geom.Point3;

class RefreshTask extends BackgroundTask {
    private final CurveCandidate target;
    final CurveCandidate source;
    /**
     * Built once at class load. Index 1 labels the progress panel, index 0 is the error message
     * and index 2 is its title.
     */
    private static final String[]TEXTS;
    
    static {
        String[] texts= new String[ 3];
        int count= 0;
        String DATA= "";
        int key= 115;
        int length= '\u001f';
        int offset= 0;
        // Each pass XORs one segment of DATA with key and with a mask that repeats every 7 chars.
        // The char after a segment holds the next segment's length, and the first length is 31.
        for(;;){
            char[] battery=DATA.substring(offset,offset+length).toCharArray();
            for( int i= 0; i< battery.length; i++) {
                int mask;
                switch( i% 7) {
                    case 0: mask= 68; break;
                    case 1: mask= 83; break;
                    case 2: mask= 83; break;
                    case 3: mask= 2; break;
                    case 4: mask= 35; break;
                    case 5: mask= 111; break;
                    default: mask= 45; break;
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
    
    RefreshTask(CurveCandidate source,  CurveCandidate target) {
        super();
        this.source = source;
        this.target= target;
    }
    
    @Override
    public Integer doInBackground() {
        super.doInBackground();
        final int tid= Clock.now();
        setProgress(0);
        {
            if( this.progressPanel!= null) {
                this.progressPanel.updateAll( true, false, true, TEXTS[1], 0);
            }
        }
        String text= "";
        Point3 point= target.getPoint( 0, false);
        Consumer<Integer> consumer= ( tid == 0 || this.progressPanel == null)
                ? (Consumer<Integer>)((Integer from)->{})
                : (Consumer<Integer>)( from2-> this.progressPanel.setProgressValue( from2));
        {
            int cut= Options2.cut;
            int parts= Workspace3.parts;
            Listener listener= new Listener();
            // When source has no owner, a failed refresh is neither reported nor reverted.
            if(!target.refresh( point, 2, parts, cut, listener) && source.owner()!= null) {
                JOptionPane.showMessageDialog( source.owner().getFrame(), Messages.format( TEXTS[0], new Object[0]), Messages.format( TEXTS[2], new Object[0]), JOptionPane.ERROR_MESSAGE);
                source.owner().revert( target);
            }
        }
        {
            // Marks the task complete before the panel closes, on success or failure alike.
            setProgress( Math.min( 100, 100));
            if( this.progressPanel!= null) {
                this.progressPanel.dismiss();
            }
        }
        return null;
    }
}
