package unnamed;

/**
Base abstraite d'une sonde : phase, état du traitement, poids et objet associé.
 */
public abstract class AbstractProbe {
    protected double weight = -1;
    protected Phase mode;
    protected Status status;
    protected Object payload;
    /**
    Fournit la description textuelle de la sonde.
    @return la description de la sonde
     */
    public abstract String describe();
    /**
    Retourne le type de la sonde
    @return le code identifiant le type
     */
    public abstract int getType();
    /**
    Retourne le poids de la sonde (-1 par défaut)
    @return le poids
     */
    public double getWeight() {
        return weight;
    }
    /**
    Définit le poids de la sonde.
    @param w la valeur du poids
     */
    public void setWeight(double w) {
        this.weight = w;
    }
    /**
    Retourne l'objet associé à la sonde
    @return une référence vers l'objet associé
     */
    public Object getPayload() {
        return payload;
    }
    /**
    Associe un objet à la sonde.
    @param payload l'objet à stocker, ou null
     */
    public void setPayload(Object payload) {
        this.payload = payload;
    }
    /**
    Retourne la phase de la sonde
    @return la phase
     */
    public Phase getMode() {
        return mode;
    }
    /**
    Définit la phase de la sonde
    @param mode la phase cible de la sonde
     */
    public void setMode(Phase mode) {
        this.mode = mode;
    }
    /**
    Obtient l'état du traitement courant
    @return l'état du traitement
     */
    public Status getStatus() {
        return status;
    }
    /**
    Modifie l'état du traitement
    @param status le nouvel état du traitement
     */
    public void setStatus(Status status) {
        this.status = status;
    }
}
