// The backend replacement: a small HTTP server on 127.0.0.1:8765 (okhttp3 MockWebServer with a
// Dispatcher) that does the real work of the app's server on the data in seed.json, which it
// loads at start and keeps in memory. The app's remote config defaults point every base here.
package com.meldelia.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Random
import java.util.UUID
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object BackendServer {

    const val PORT = 8765

    private var server: MockWebServer? = null
    private lateinit var seed: JsonObject

    /** Open sessions: apiKey -> user_id. */
    private val sessions = HashMap<String, String>()

    /** Starts the server once per process; later calls only reload the seed data. */
    @Synchronized
    fun start() {
        seed = JsonParser.parseString(javaClass.getResource("/seed.json")!!.readText()).asJsonObject
        sessions.clear()
        if (server == null) {
            server = MockWebServer().apply {
                dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
                }
                start(InetAddress.getByName("127.0.0.1"), PORT)
            }
        }
    }

    /** Paths are read without the "api/" of the API base, so either base reaches them. */
    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.path!!.substringBefore('?').removePrefix("/api").trim('/')
        val form = if (request.method == "POST") parseForm(request.body.readUtf8()) else emptyMap()
        val segments = path.split('/')
        return when {
            request.method == "GET" && segments.size == 2 && segments[0] == "companyCode" -> json(companyDesign(segments[1]))
            path == "getResellerCompanies" -> json(resellerCompanies(form["resellerAppName"].orEmpty()))
            path == "reslangdata" -> json(languageData(form["company_code"].orEmpty(), form["lang_code"].orEmpty()))
            path == "login" -> json(login(form))
            path == "forgetPass" -> json(forgotPassword(form))
            path == "resetPassword" -> json(resetPassword(form))
            else -> {
                val user = sessionUser(request) ?: return unauthorized()
                when (path) {
                    "logout" -> json(logout(request))
                    "changePassword" -> json(changePassword(user, form))
                    "getAdvocateDeletionDetails" -> json(deletionDetails(user, request.requestUrl!!.queryParameter("user_id")))
                    "advocateDeletionRequest" -> json(deletionRequest(user, form))
                    "getSideBarSettings" -> json(sideMenu(user))
                    "bonus" -> json(bonus(user))
                    "chart" -> json(chart(user))
                    "readNotification", "deleteNotification" -> json(changeNotification(user, form["notification_log_id"], path == "deleteNotification"))
                    else -> when {
                        segments.size == 2 && segments[0] == "notification" -> json(notifications(user))
                        segments.size == 3 && segments[0] == "salesreps" && segments[2] == "dashboard" -> json(salesRepDashboard(user))
                        else -> MockResponse().setResponseCode(404).setBody("{\"success\":\"0\",\"message\":\"Not found\"}")
                    }
                }
            }
        }
    }

    private fun users(): List<JsonObject> = seed.getAsJsonArray("users").map { it.asJsonObject }

    private fun user(userId: String): JsonObject = users().first { it["user_id"].asString == userId }

    /** The user whose session the Authorization header ("Bearer <apiKey>") names. */
    private fun sessionUser(request: RecordedRequest): JsonObject? =
        sessions[request.getHeader("Authorization").orEmpty().removePrefix("Bearer ")]?.let { user(it) }

    private fun unauthorized(): MockResponse = MockResponse().setResponseCode(401)
        .setBody("{\"success\":\"0\",\"message\":\"Unauthorized\"}")

    private fun newSession(user: JsonObject): String =
        UUID.randomUUID().toString().also { sessions[it] = user["user_id"].asString }

    /**
     * By email, password and company code, or by a wallet access token. The answer carries the
     * user's keys, a new apiKey, the companies the same email belongs to and, for a sales rep, the
     * apiKeys of both of the user's views.
     */
    private fun login(form: Map<String, String>): JsonObject {
        val user = if (form.containsKey("wallet_access_token")) {
            users().firstOrNull { it["wallet_access_token"].asString == form["wallet_access_token"] }
                ?: return failure("This token is not valid.")
        } else {
            val email = form["email"].orEmpty().trim()
            val password = form["password"].orEmpty()
            if (email.isEmpty() || password.isEmpty()) return failure("Please enter your email and password.")
            val accounts = users().filter { it["email"].asString.equals(email, ignoreCase = true) }
            val account = accounts.firstOrNull { it["company_code"].asString == form["company_code"] }
                ?: return failure("No account with this email for this company.")
            if (account["password"].asString != password) return failure("The password is not correct.")
            account
        }
        val answer = user.deepCopy()
        answer.remove("password")
        answer.remove("advocate_user_id")
        val company = company(user["company_code"].asString)!!
        answer.addProperty("company_id", company["company_id"].asString)
        answer.addProperty("apiKey", newSession(user))
        answer.add("companies", JsonArray().apply {
            users().filter { it["email"].asString.equals(user["email"].asString, ignoreCase = true) }.forEach {
                val other = company(it["company_code"].asString)!!
                add(JsonObject().apply {
                    addProperty("company_id", other["company_id"].asString)
                    addProperty("company_code", other["company_code"].asString)
                    addProperty("title", other["design"].asJsonObject["name_in_app"].asString)
                    addProperty("app_logo", other["design"].asJsonObject["app_logo"].asString)
                    addProperty("company_switcher_logo", other["design"].asJsonObject["app_logo"].asString)
                })
            }
        })
        user["advocate_user_id"]?.let {
            answer.add("switchers", JsonObject().apply {
                addProperty("salesrep", answer["apiKey"].asString)
                addProperty("advocate", newSession(user(it.asString)))
            })
        }
        return answer
    }

    private fun message(success: Boolean, message: String): JsonObject = JsonObject().apply {
        addProperty("success", if (success) "1" else "0")
        addProperty("message", message)
    }

    private fun changePassword(user: JsonObject, form: Map<String, String>): JsonObject {
        if (user["password"].asString != form["old_password"]) return message(false, "The current password is not correct.")
        user.addProperty("password", form["new_password"].orEmpty())
        return message(true, "Your password has been changed.")
    }

    /** The reset code that forgetPass "mailed" to the account: the user reads it from the mail. */
    fun mailedResetCode(email: String): String? =
        users().firstOrNull { it["email"].asString == email && it.has("forget_code") }?.get("forget_code")?.asString

    private fun account(form: Map<String, String>): JsonObject? = users().firstOrNull {
        it["email"].asString.equals(form["email"].orEmpty(), ignoreCase = true) && it["company_code"].asString == form["company_code"]
    }

    private fun forgotPassword(form: Map<String, String>): JsonObject {
        val user = account(form) ?: return message(false, "No account with this email for this company.")
        user.addProperty("forget_code", (100000 + Random().nextInt(900000)).toString())
        return message(true, "A reset code has been sent to your email.")
    }

    private fun resetPassword(form: Map<String, String>): JsonObject {
        val user = account(form)
        if (user == null || !user.has("forget_code") || user["forget_code"].asString != form["forget_code"]) {
            return message(false, "The reset code is not correct.")
        }
        user.remove("forget_code")
        user.addProperty("password", form["new_password"].orEmpty())
        return message(true, "Your password has been reset.")
    }

    private fun deletionDetails(user: JsonObject, userId: String?): JsonObject {
        if (userId != user["user_id"].asString) return failure("This account is not yours.")
        return success(company(user["company_code"].asString)!!["deletion"])
    }

    /** A user asks once; the request is kept with the user. */
    private fun deletionRequest(user: JsonObject, form: Map<String, String>): JsonObject {
        if (user.has("deletion_requested")) {
            return message(false, "Request not sent").apply { addProperty("result", "A deletion request for this account is already pending.") }
        }
        user.addProperty("deletion_requested", form["reason"].orEmpty())
        return message(true, "Your deletion request has been received.").apply { addProperty("result", "") }
    }

    private fun userCompany(user: JsonObject): JsonObject = company(user["company_code"].asString)!!

    /** The company's menu, each row in the company's colours. */
    private fun sideMenu(user: JsonObject): JsonObject {
        val design = userCompany(user).getAsJsonObject("design")
        val rows = JsonArray()
        userCompany(user).getAsJsonArray("menu").forEach {
            rows.add(it.asJsonObject.deepCopy().apply {
                addProperty("bg_color", design["app_toolbar_color"].asString)
                addProperty("text_color", design["app_left_menu_text_color"]?.asString ?: "#212121")
            })
        }
        return success(rows)
    }

    private fun referralsOf(user: JsonObject, role: String): List<JsonObject> = seed.getAsJsonArray("referrals")
        .map { it.asJsonObject }.filter { it[role].asString == user["user_id"].asString }

    private fun statusLabel(statusId: Int): String = seed.getAsJsonArray("statuses").map { it.asJsonObject }
        .first { it["status_id"].asInt == statusId }["status_label"].asString

    /** The advocate's figures: the bonus earned on sold referrals and the unread message count. */
    private fun bonus(user: JsonObject): JsonObject {
        val referrals = referralsOf(user, "advocate_user_id")
        val earned = referrals.sumOf { it["bonus"].asInt }
        val company = userCompany(user)
        return success(JsonObject().apply {
            addProperty("title", "Welcome, " + user["firstname"].asString)
            addProperty("bonusAmount", earned.toString())
            addProperty("bonusMessage", "You earned $$earned from ${referrals.size} referrals.")
            addProperty("unreadCounter", user["unread_messages"].asString)
            addProperty("refer_your_code", user["refer_your_code"].asString)
            addProperty("advocate_invite_url", user["advocate_invite_url"].asString)
            addProperty("addadvocator", company["design"].asJsonObject["addadvocator"]?.asString ?: "0")
            addProperty("becomeadvocate", "0")
            addProperty("chatenable", "1")
            addProperty("notificationenable", "1")
            addProperty("shareenable", "1")
            addProperty("show_contact_us", "1")
            addProperty("company_url", "http://127.0.0.1:$PORT/mobile/")
        })
    }

    /** The advocate's referrals by status. */
    private fun chart(user: JsonObject): JsonObject = JsonObject().apply {
        seed.getAsJsonArray("statuses").forEach { status ->
            val id = status.asJsonObject["status_id"].asInt
            addProperty(status.asJsonObject["status_label"].asString, referralsOf(user, "advocate_user_id").count { it["status_id"].asInt == id })
        }
    }

    /** The sales rep's referrals by status, for the counts and the legend. */
    private fun salesRepDashboard(user: JsonObject): JsonObject {
        val referrals = referralsOf(user, "sales_rep_user_id")
        val graphics = JsonArray()
        seed.getAsJsonArray("statuses").forEach { status ->
            graphics.add(status.asJsonObject.deepCopy().apply {
                addProperty("referral_count", referrals.count { it["status_id"].asInt == this["status_id"].asInt })
            })
        }
        return JsonObject().apply {
            add("user", JsonObject().apply {
                listOf("user_id", "email", "firstname", "lastname", "refer_your_code", "advocate_invite_url")
                    .forEach { addProperty(it, user[it].asString) }
            })
            addProperty("referral_count", referrals.size)
            add("referral_counts", JsonArray().apply { graphics.forEach { add(it.asJsonObject["referral_count"].asString) } })
            addProperty("advocate_count", referrals.map { it["advocate_user_id"].asString }.distinct().size)
            add("notifications", JsonObject().apply {
                addProperty("follow_ups_counter", 0)
                addProperty("unread_counter", user["unread_messages"].asInt)
            })
            add("graphic_data", graphics)
        }
    }

    /** The user's notifications that are not read yet. */
    private fun notifications(user: JsonObject): JsonObject {
        val rows = JsonArray()
        seed.getAsJsonArray("notifications").map { it.asJsonObject }
            .filter { it["user_id"].asString == user["user_id"].asString && !it.has("read") }
            .forEach { rows.add(it.deepCopy().apply { add("contextable", JsonObject()) }) }
        return success(rows)
    }

    private fun changeNotification(user: JsonObject, id: String?, delete: Boolean): JsonObject {
        val notifications = seed.getAsJsonArray("notifications")
        val notification = notifications.map { it.asJsonObject }
            .firstOrNull { it["notification_log_id"].asString == id && it["user_id"].asString == user["user_id"].asString }
            ?: return message(false, "No such notification.")
        if (delete) notifications.remove(notification) else notification.addProperty("read", true)
        return message(true, if (delete) "Notification deleted." else "Notification marked as read.")
    }

    private fun logout(request: RecordedRequest): JsonObject {
        sessions.remove(request.getHeader("Authorization").orEmpty().removePrefix("Bearer "))
        return message(true, "You have been logged out.")
    }

    private fun company(code: String): JsonObject? =
        seed.getAsJsonArray("companies").map { it.asJsonObject }.firstOrNull { it["company_code"].asString == code }

    private fun companyDesign(code: String): JsonObject {
        val company = company(code) ?: return failure("The company code you entered is not valid.")
        if (!company["active"].asBoolean) return failure("This company is not active.")
        val result = company.getAsJsonObject("design").deepCopy()
        result.addProperty("company_id", company["company_id"].asString)
        result.addProperty("company_code", code)
        result.add("companyData", company.getAsJsonObject("companyData"))
        return success(result)
    }

    private fun resellerCompanies(resellerAppName: String): JsonObject {
        val reseller = seed.getAsJsonObject("resellers")[resellerAppName]?.asJsonObject
            ?: return failure("No companies for this app.")
        val companies = JsonArray()
        seed.getAsJsonArray("companies").map { it.asJsonObject }
            .filter { it["reseller"]?.asString == resellerAppName && it["active"].asBoolean }
            .forEach {
                companies.add(JsonObject().apply {
                    addProperty("company_code", it["company_code"].asString)
                    addProperty("title", it["title"].asString)
                    addProperty("app_logo", it.getAsJsonObject("design")["app_logo"]?.asString)
                })
            }
        return success(JsonObject().apply {
            add("companies", companies)
            add("design", reseller["design"])
        })
    }

    private fun languageData(code: String, langCode: String): JsonObject {
        val labels = company(code)?.getAsJsonObject("labels")?.getAsJsonObject(langCode)
            ?: return failure("No labels for this company.")
        val rows = JsonArray()
        labels.entrySet().forEachIndexed { index, (key, value) ->
            rows.add(JsonObject().apply {
                addProperty("id", index + 1)
                addProperty("lang_key", key)
                addProperty("lang_value", value.asString)
                addProperty("lang_code", langCode)
                addProperty("is_default", 1)
                addProperty("company_code", code.toInt())
            })
        }
        return success(rows)
    }

    private fun success(result: Any): JsonObject = JsonObject().apply {
        addProperty("success", "1")
        addProperty("message", "")
        add("result", Gson().toJsonTree(result))
    }

    private fun failure(message: String): JsonObject = message(false, message)

    private fun json(body: JsonObject): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
