/*
 * Runs a console demo of the model's behaviours: ordering project entries and open-with items,
 * comparing remote addresses, expanding an install step's command, and deciding whether accounts
 * need refreshing. Each section builds sample values, calls the model and prints the result. The
 * accounts are tied to PrintingProvider, which prints when it is asked to refresh one.
 */
package example

import com.jetbrains.toolbox.accounts.Account
import com.jetbrains.toolbox.accounts.AccountProvider
import com.jetbrains.toolbox.accounts.JetBrainsAccount
import com.jetbrains.toolbox.accounts.JetBrainsAccountInfo
import com.jetbrains.toolbox.accounts.UserInfo
import com.jetbrains.toolbox.datamodel.AdditionalInstallStep
import com.jetbrains.toolbox.datamodel.ApplicationManagerModelProjectEntry
import com.jetbrains.toolbox.datamodel.OpenItem
import com.jetbrains.toolbox.datamodel.VcsInfo
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

/** The account provider a calling program hands in; this one only logs what it is asked. */
object PrintingProvider : AccountProvider<JetBrainsAccount> {
    override val id = "example"
    /**
     * No accounts are listed here; the demo builds its own below.
     */
    override val accounts = MutableStateFlow(emptyList<JetBrainsAccount>())
    override fun loadAccount(userInfo: UserInfo): JetBrainsAccount? = null
    override fun removeAccount(userInfo: UserInfo) = false
    override suspend fun refresh(account: Account) = println("  refreshing ${account.id}")
    override suspend fun logout(account: Account) {}
}

/**
 * Builds an entry keyed by name with one scp-like GitHub remote. Among non-favorites, lastModified
 * decides the order.
 */
fun project(name: String, favorite: Boolean, lastModified: Long) = ApplicationManagerModelProjectEntry(
    name, ApplicationManagerModelProjectEntry.ProjectJson(name, "/src/$name", favorite, "~/src/$name", lastModified,
        listOf(VcsInfo("git@github.com:team/$name.git")), "", ""), emptyList(), "")

fun main() {
    println("Projects:")
    // Favorites come first, sorted by name, then the newest first, so this prints api, app, cli,
    // web.
    listOf(project("web", false, 20), project("api", true, 5), project("cli", false, 30), project("app", true, 1))
        .sorted().forEach { println("  ${it.project.name}${if (it.project.favorite) " (favorite)" else ""}") }

    println("Open with:")
    // Installed items come first, detected ones after the other installed ones, then items that
    // are not installed, so this prints IDE, Found IDE, Editor 2.
    listOf(
        OpenItem("b", "editor", "", installed = false, title = "Editor 2", iconUrl = "", build = "2"),
        OpenItem("c", "ide", "", installed = true, detected = true, title = "Found IDE", iconUrl = "", build = "1"),
        OpenItem("a", "ide", "", installed = true, title = "IDE", iconUrl = "", build = "3"),
    ).sorted().forEach { println("  ${it.title}") }

    println("Remotes:")
    // Each pair sets an https URL against an scp-like remote. Only the first pair is on
    // github.com, which is compared by repository whatever the protocol.
    for ((left, right) in listOf(
        "https://github.com/team/api.git" to "git@github.com:team/api.git",
        "https://git.example.org/team/api" to "git@git.example.org:team/api",
    )) println("  $left ~ $right: ${VcsInfo(left) isSimilar VcsInfo(right)}")

    println("Install step:")
    // HOME_DIR is a plain placeholder key that getArguments replaces below.
    val step = Json.decodeFromString(AdditionalInstallStep.serializer(), """{"id": "register",
        "commands": [{"executable": "bin/register", "arguments": ["--home", "HOME_DIR"]}],
        "additionalEnvironmentVariables": {"MODE": "install"}}""")
    for (command in step.getCommands())
        // The command has no variables of its own, so it carries the step's MODE.
        println("  ${command.executable} ${command.getArguments(mapOf("HOME_DIR" to "/opt/tool"))} ${command.additionalEnvironmentVariables}")

    println("Account refresh:")
    for (daysAgo in listOf(1L, 10L)) {
        // This is in seconds since the epoch, the unit lastRefreshedAt holds.
        val lastRefreshedAt = Instant.now().minus(Duration.ofDays(daysAgo)).epochSecond
        val account = JetBrainsAccount(JetBrainsAccountInfo("user-$daysAgo", "A User", lastRefreshedAt = lastRefreshedAt), PrintingProvider)
        println("  refreshed $daysAgo days ago, needs a refresh: ${PrintingProvider.shouldRefresh(account)}")
        // Going by AccountProviderTest, one day is fresh and ten days is stale when there is no
        // expiry, so only user-10 should print a refresh line.
        runBlocking { PrintingProvider.refreshIfNeeded(account) }
    }
}
