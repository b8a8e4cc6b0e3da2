package unnamed;

public class DetectReport
    extends AbstractProbe
{
    private static final String[] DYN;
    static {
        // unmasks the message table; after the first entry each one is prefixed by its length char
        final String[] dyn = new String[16];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char partLength = '\u0003';
        int pos = -1;
        int key = 119;
        boolean lastBlob = false;
        while (true) {
            pos++;
            final char[] chars = blob.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 83;
                        break;
                    }
                    case 1: {
                        mask = 45;
                        break;
                    }
                    case 2: {
                        mask = 57;
                        break;
                    }
                    case 3: {
                        mask = 73;
                        break;
                    }
                    case 4: {
                        mask = 92;
                        break;
                    }
                    case 5: {
                        mask = 45;
                        break;
                    }
                    default: {
                        mask = 109;
                        break;
                    }
                }
                chars[j] = (char)(chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            dyn[count++] = new String(chars).intern();
            if ((pos += partLength) < blobLength) {
                partLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            partLength = '\u0004';
            pos = -1;
            key = 62;
            lastBlob = true;
        }
        DYN = dyn;
    }
    
    private double ratio;
    
    public void setRatio(final double ratio) {
        this.ratio = ratio;
    }
    
    @Override
    public String describe() {
        final ObservableHolder[] context = AbstractModel.getContext();
        String s = String.valueOf(new Messages(DetectReport.DYN[13]))  + "";
        appendPhase: {
            switch (this.mode) {
                case DETECT: {
                    s = String.valueOf(s)  + new Messages(DetectReport.DYN[9]);
                    if (context == null) {
                        break;
                    }
                    break appendPhase;
                }
                case TEXTURING: {
                    break;
                }
                default: {
                    break appendPhase;
                }
            }
            s = String.valueOf(s)  + new Messages(DetectReport.DYN[8]);
        }
        String result = null;
        switch (this.status) {
            case ONGOING: {
                result = (String.valueOf(s)  + new Messages(DetectReport.DYN[11]));
                if (this.ratio != 0.0) {
                    result = String.valueOf(result)  + DetectReport.DYN[6];
                    result = String.valueOf(result)  + DetectReport.DYN[1] + String.format(DetectReport.DYN[10], this.ratio) + DetectReport.DYN[4];
                }
                if (this.weight > 0.0) {
                    result = String.valueOf(result)  + DetectReport.DYN[0] + (int)this.weight + DetectReport.DYN[12];
                }
                break;
            }
            case DONE_SUCCESS: {
                result = (String.valueOf(s)  + new Messages(DetectReport.DYN[5]) + DetectReport.DYN[15]);
                result = String.valueOf(result)  + DetectReport.DYN[3] + String.format(DetectReport.DYN[14], this.ratio) + DetectReport.DYN[2];
                break;
            }
            case DONE_FAIL: {
                result = (String.valueOf(s)  + new Messages(DetectReport.DYN[7]) + "");
                break;
            }
            default: {
                break;
            }
        }
        return result;
    }
    
    public static void reportFailure() {
        final DetectReport detectReport = new DetectReport();
        detectReport.setMode(Phase.DETECT);
        detectReport.setStatus(Status.DONE_FAIL);
        JobScheduler.dispatchEvent(new Event2(detectReport));
    }
    
    public static void reportSuccess(final double ratio) {
        final DetectReport detectReport = new DetectReport();
        detectReport.setMode(Phase.DETECT);
        detectReport.setStatus(Status.DONE_SUCCESS);
        detectReport.setRatio(ratio);
        JobScheduler.dispatchEvent(new Event2(detectReport));
    }
    
    @Override
    public int getType() {
        return 3;
    }
}
