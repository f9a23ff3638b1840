/*
 * Holds the address, topic, message and dialog title of one email.
 */
package utils.network.email

data class Email(val email: String, val topic: String, val message: String, val dialogTitle: String)
