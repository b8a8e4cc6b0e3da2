package unnamed;

/** A value shown by a node of a tree table (an account, a group of accounts, a document...). */
public interface NodeValue {
}
