package com.jetbrains.toolbox.datamodel

/**
 * Splits a remote address into protocol, host, port and path.
 *
 * Reads URLs (`protocol://[user@]host[:port][/path]`) and scp-like remotes (`[user@]host:path`, whose protocol is
 * empty and whose path is given a leading separator); anything else is taken as a bare path.
 */
class UrlParser(url: String) {
    val protocol: String
    val host: String?
    val port: Int?
    val path: String?

    init {
        val standard = URL.matchEntire(url)
        val scpLike = SCP_LIKE.takeIf { standard == null }?.matchEntire(url)
        when {
            standard != null -> {
                val (protocol, host, port, path) = standard.destructured
                this.protocol = protocol
                this.host = host.ifEmpty { null }
                this.port = port.toIntOrNull()
                this.path = path.ifEmpty { null }
            }
            scpLike != null -> {
                val (host, path) = scpLike.destructured
                protocol = ""
                this.host = host
                port = null
                this.path = if (path.startsWith("/")) path else "/$path"
            }
            else -> {
                protocol = ""
                host = null
                port = null
                path = url.ifEmpty { null }
            }
        }
    }

    private companion object {
        val URL = Regex("""([A-Za-z][A-Za-z0-9+.-]*)://(?:[^@/]*@)?([^/:]*)(?::(\d*))?(/.*)?""")
        val SCP_LIKE = Regex("""(?:[^@/]*@)?([^/:]+):(.*)""")
    }
}
