/*
 * Builds a readable progress line for a propagation job from a masked message table, the inherited
 * phase and status, and the step count and scale that callers set. The static block fills the
 * table once, at class load. describe() then chooses a phase prefix, whose extra segments depend
 * on whether AbstractModel.getContext() returns null, and adds a status part. The setters must run
 * before describe() for their values to show.
 */
package unnamed;

public class PropagReport
    extends AbstractProbe
{
    private static final String[] DYN;
    static {
        // unmasks the message table; after the first entry each one is prefixed by its length char
        final String[] dyn = new String[19];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char partLength = '\n';
        int pos = -1;
        int key = 91;
        boolean lastBlob = false;
        while (true) {
            pos++;
            // Each chunk is XORed char by char with key ^ mask, where mask cycles through seven
            // values by position j % 7, so the same char maps differently at different offsets.
            final char[] chars = blob.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 86;
                        break;
                    }
                    case 1: {
                        mask = 39;
                        break;
                    }
                    case 2: {
                        mask = 115;
                        break;
                    }
                    case 3: {
                        mask = 112;
                        break;
                    }
                    case 4: {
                        mask = 108;
                        break;
                    }
                    case 5: {
                        mask = 39;
                        break;
                    }
                    default: {
                        mask = 6;
                        break;
                    }
                }
                chars[j] = (char)(chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            dyn[count++] = new String(chars).intern();
            // Moving pos past the chunk lands it on the next length char, and reading that char
            // before continuing keeps the chunk boundaries aligned.
            if ((pos += partLength) < blobLength) {
                partLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // The second pass reuses the same loop with its own key, and lastBlob makes it the
            // final pass.
            blob = "";
            blobLength = blob.length();
            partLength = '\n';
            pos = -1;
            key = 33;
            lastBlob = true;
        }
        DYN = dyn;
    }
    
    private int steps;
    private double scale;
    
    public void setSteps(final int steps) {
        this.steps = steps;
    }
    
    public void setScale(final double scale) {
        this.scale = scale;
    }
    
    @Override
    public String describe() {
        final ObservableHolder[] context = AbstractModel.getContext();
        String s = String.valueOf(new Messages(PropagReport.DYN[8]))  + "";
        // Labeled breaks pick which phase segments follow the header. DETECT adds DYN[18], and
        // only when context is null also DYN[13] and DYN[1]. PROPAG adds DYN[13], plus DYN[1] when
        // context is null. TEXTURING adds just DYN[1], and any other mode adds nothing.
        appendPhase: {
            appendTexturing: {
                switch (this.mode) {
                    case DETECT: {
                        s = String.valueOf(s)  + new Messages(PropagReport.DYN[18]);
                        if (context == null) {
                            break;
                        }
                        break appendPhase;
                    }
                    case PROPAG: {
                        break;
                    }
                    case TEXTURING: {
                        break appendTexturing;
                    }
                    default: {
                        break appendPhase;
                    }
                }
                s = String.valueOf(s)  + new Messages(PropagReport.DYN[13]);
                if (context != null) {
                    break appendPhase;
                }
            }
            s = String.valueOf(s)  + new Messages(PropagReport.DYN[1]);
        }
        String result = null;
        switch (this.status) {
            case ONGOING: {
                result = (String.valueOf(s)  + new Messages(PropagReport.DYN[6]));
                // The scale and step detail shows only when both are nonzero, so a report with 5
                // steps but a scale of 0.0 leaves it out.
                if (this.scale != 0.0 && this.steps != 0) {
                    result = String.valueOf(result)  + PropagReport.DYN[14];
                    result = String.valueOf(result)  + PropagReport.DYN[4] + String.format(PropagReport.DYN[5], this.scale) + PropagReport.DYN[11] + this.steps + PropagReport.DYN[17];
                }
                // The weight is truncated, not rounded, so 2.9 appears as 2.
                if (this.weight > 0.0) {
                    result = String.valueOf(result)  + PropagReport.DYN[9] + (int)this.weight + PropagReport.DYN[3];
                }
                break;
            }
            case DONE_SUCCESS: {
                // Unlike ONGOING, success always prints the scale and steps, even when they are
                // zero.
                result = (String.valueOf(s)  + new Messages(PropagReport.DYN[7]) + PropagReport.DYN[2]);
                result = String.valueOf(result)  + PropagReport.DYN[16] + String.format(PropagReport.DYN[15], this.scale) + PropagReport.DYN[12] + this.steps + PropagReport.DYN[0];
                break;
            }
            case DONE_FAIL: {
                result = (String.valueOf(s)  + new Messages(PropagReport.DYN[10]) + "");
                break;
            }
            // A status that matches no case leaves result null, and describe() returns it as is.
            default: {
                break;
            }
        }
        return result;
    }
    
    @Override
    public int getType() {
        return 1;
    }
}
