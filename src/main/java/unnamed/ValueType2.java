package unnamed;

/** The SQL type a value is given to a query as. */
public enum ValueType2 {
    INT,
    STRING
}
