package unnamed;

/**
Sonde dont la description dépend de sa phase et de l'état du traitement, avec un seuil de sensibilité.
 */
public class LabelledProbe extends AbstractProbe {
    private double sensitivity;
    /**
    Fixe le seuil de sensibilité affiché dans la description.
    @param sens la valeur du seuil
     */
    public void setSensitivity(double sens) {
        this.sensitivity = sens;
    }
    @Override
    public String describe() {
        String s = new Messages(ss[8]).toString() + ss[7];
        switch(mode) {
        case DETECT:
            s += (new Messages(ss[3])).toString() + " ";
            break;
        case PROPAG:
            s += (new Messages(ss[2])).toString() + " ";
            break;
        case TEXTURING:
            s += (new Messages(ss[6])).toString() + " ";
            break;
        default:
            break;
        }
        switch(status) {
        case ONGOING:
            s += " " + (new Messages(ss[4])).toString();
            if(mode != Phase.TEXTURING) {
                s += ss[10] + String.format(ss[5], sensitivity) + ss[15];
            }
            if(weight > 0) {
                s += ss[1] + (int)(weight) + ss[9];
            }
            break;
        case DONE_SUCCESS:
            s += " " + (new Messages(ss[13])).toString();
            if(mode != Phase.TEXTURING) {
                s += ss[0] + String.format(ss[11], sensitivity) + ss[14];
            }
            break;
        case DONE_FAIL:
            s += " " + (new Messages(ss[12])).toString() + "";
            break;
        default:
            // Les autres états n'ont pas de description
            return null;
        }
        return s;
    }
    @Override
    public int getType() {
        return 2;
    }
    // Table de chaînes chiffrées, déchiffrée au chargement de la classe
    private static final String[] ss;
    static {
        String[] tmpList = new String[16];
        int count = decodeChunk(tmpList, 0, "", '\u0012', 103);
        decodeChunk(tmpList, count, "", '\u0003', 109);
        ss = tmpList;
    }
    /**
    Déchiffre les segments d'un bloc : chaque segment est précédé de sa longueur.
    @return le nombre de chaînes présentes dans la table après ce bloc
     */
    private static int decodeChunk(String[] table, int count, String enc, int len, int key) {
        int pos = -1;
        while(true) {
            pos++;
            table[count++] = decode(enc.substring(pos, pos + len), key);
            if((pos += len) >= enc.length()) return count;
            len = enc.charAt(pos);
        }
    }
    // Chaque caractère est combiné par XOR avec la clé et un masque cyclique
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int pos = 0;
        do {
            int mask = switch(pos % 7) {
                case 0 -> 38;
                case 1 -> 6;
                case 2 -> 30;
                case 3 -> 55;
                case 4 -> 2;
                case 5 -> 86;
                default -> 84;
            };
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            pos++;
        } while(pos < chars.length);
        return new String(chars).intern();
    }
}
