package unnamed;

/** The editions of the product; each keeps its files in a home folder of its own name. */
public enum Constants {
    Default("default");

    private final String name;

    Constants(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
