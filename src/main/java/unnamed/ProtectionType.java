package unnamed;

/** The licensing system that protects a product. */
public enum ProtectionType {
	/** licences checked by the com.license4j library */
	LICENSE4J,
	/** licences activated through the Cryptlex service */
	CRYPTLEX
}
