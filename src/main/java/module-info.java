/**
 * Declares the Platform module, exporting only its platform package to other modules.
 */
module Platform {
	exports platform;

}
