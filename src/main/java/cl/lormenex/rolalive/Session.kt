package cl.lormenex.rolalive

/** Sesión del reportero en este proceso: quién está dentro. */
object Session {
    var email: String = ""
        private set

    val isLoggedIn: Boolean get() = email.isNotEmpty()

    fun login(correo: String) { email = correo }

    fun logout() { email = "" }
}
