/*
 * Collects the four Email fields through chained setters, each returning the builder itself, and
 * then assembles an immutable Email in build.
 */
package utils.network.email

class EmailBuilder {
	private var emailAddress: String? = null
	private var topic: String? = null
	private var message: String? = null
	private var dialogTitle: String? = null

	fun setEmailAddress(email: String) = apply { this.emailAddress = email }

	fun setTopic(topic: String) = apply { this.topic = topic }

	fun setMessage(message: String) = apply { this.message = message }

	fun setDialogTitle(dialogTitle: String) = apply { this.dialogTitle = dialogTitle }

	fun build(): Email {
		// Throws NullPointerException if any of the four setters was never called.
		return Email(emailAddress!!, topic!!, message!!, dialogTitle!!)
	}
}
