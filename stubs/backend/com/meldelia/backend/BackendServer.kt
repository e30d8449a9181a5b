// The backend replacement: a small HTTP server on 127.0.0.1:8765 (okhttp3 MockWebServer with a
// Dispatcher) that does the real work of the app's server on the data in seed.json, which it
// loads at start and keeps in memory. The app's remote config defaults point every base here.
package com.meldelia.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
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
import okio.Buffer
import okio.ByteString

object BackendServer {

    const val PORT = 8765

    private var server: MockWebServer? = null
    internal lateinit var seed: JsonObject

    /** Open sessions: apiKey -> user_id. */
    private val sessions = HashMap<String, String>()

    /** Codes sent by SMS: "<country code><phone number>" -> code. */
    private val smsCodes = HashMap<String, String>()

    /** Uploaded files by name, served back under images/. */
    private val uploads = HashMap<String, ByteArray>()

    /** The profile fields a user fills in (sign-up, profile update, a sales rep adding an advocate). */
    private val profileKeys = arrayOf("firstname", "lastname", "email", "phone", "country_code", "city", "street1", "street2", "state", "zip")

    /** The requests answered so far (tests wait until no more come). */
    val requestCount: Int get() = server?.requestCount ?: 0

    /** Starts the server once per process; later calls only reload the seed data. */
    @Synchronized
    fun start() {
        seed = JsonParser.parseString(javaClass.getResource("/seed.json")!!.readText()).asJsonObject
        sessions.clear()
        smsCodes.clear()
        uploads.clear()
        ChatBackend.reset()
        if (server == null) {
            server = MockWebServer().apply {
                dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
                }
                start(InetAddress.getByName("127.0.0.1"), PORT)
            }
        }
    }

    /**
     * Paths are read without the "api/" of the API base, so either base reaches them. A multipart
     * request carries one file and its fields in the query string.
     */
    @Synchronized
    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.path!!.substringBefore('?').removePrefix("/api").trim('/')
        val url = request.requestUrl!!
        val upload = request.getHeader("Content-Type").orEmpty().startsWith("multipart/")
        val file = if (upload) keepUpload(request) else null
        val form = url.queryParameterNames().associateWith { url.queryParameter(it).orEmpty() } +
            if (request.method == "POST" && !upload) parseForm(request.body.readUtf8()) else emptyMap()
        val segments = path.split('/')
        return when {
            request.method == "GET" && segments.size == 2 && segments[0] == "companyCode" -> json(companyDesign(segments[1]))
            request.method == "GET" && segments.size == 3 && segments[0] == "fieldsconfig" -> fieldsConfig(segments[1], segments[2])
            path == "register" -> json(register(form, file))
            path == "verification/start" -> json(sendVerificationCode(form))
            path == "verification/check" -> json(checkVerificationCode(form))
            path == "getResellerCompanies" -> json(resellerCompanies(form["resellerAppName"].orEmpty()))
            path == "reslangdata" -> json(languageData(form["company_code"].orEmpty(), form["lang_code"].orEmpty()))
            path == "login" -> json(login(form))
            path == "images/logo.png" -> MockResponse().setHeader("Content-Type", "image/png")
                .setBody(Buffer().write(javaClass.getResource("/logo.png")!!.readBytes()))
            segments[0] == "images" && segments.size == 2 && uploads.containsKey(segments[1]) ->
                MockResponse().setHeader("Content-Type", "image/jpeg").setBody(Buffer().write(uploads[segments[1]]!!))
            segments.size == 3 && segments[0] == "images" && segments[1] == "qr" -> SalesRepBackend.qrImage(segments[2])
            path == "forgetPass" -> json(forgotPassword(form))
            path == "resetPassword" -> json(resetPassword(form))
            path == "socket" || path.startsWith("chat/") -> ChatBackend.handle(request, path, file)
            path.startsWith("mobile/") -> AdvocateBackend.page(request, path.removePrefix("mobile/"))
            else -> {
                val user = sessionUser(request) ?: return unauthorized()
                when {
                    path == "logout" -> json(logout(request))
                    path == "changePassword" -> json(changePassword(user, form))
                    path == "userDetail" -> json(success(profile(user))) // the session's user
                    path == "updateInfo" -> json(updateInfo(user, form, file))
                    path == "uploadUtilityImageAdv" -> json(uploadUtilityImage(user, file))
                    path == "advocates" && request.method == "POST" -> json(createAdvocate(user, form, file))
                    segments.size == 3 && segments[0] == "advocates" && segments[2] == "notes" && request.method == "POST" ->
                        json(addAdvocateNote(user, segments[1], form))
                    path == "getAdvocateDeletionDetails" -> json(deletionDetails(user, request.requestUrl!!.queryParameter("user_id")))
                    path == "advocateDeletionRequest" -> json(deletionRequest(user, form))
                    path == "getSideBarSettings" -> json(sideMenu(user))
                    path == "bonus" -> json(bonus(user))
                    path == "chart" -> json(chart(user))
                    path == "readNotification" || path == "deleteNotification" ->
                        json(changeNotification(user, form["notification_log_id"], path == "deleteNotification"))
                    segments.size == 2 && segments[0] == "notification" -> json(notifications(user))
                    segments.size == 3 && segments[0] == "salesreps" && segments[2] == "dashboard" -> json(salesRepDashboard(user))
                    else -> SalesRepBackend.handle(user, request.method, segments, form)
                        ?: AdvocateBackend.handle(request, path, form, user)
                        ?: ReferralBackend.handle(request, user, segments, form, file)
                        ?: NotesBackend.handle(request, user, segments, form) ?: notFound()
                }
            }
        }
    }

    internal fun users(): List<JsonObject> = seed.getAsJsonArray("users").map { it.asJsonObject }

    internal fun user(userId: String): JsonObject = users().first { it["user_id"].asString == userId }

    /** The user whose session the Authorization header ("Bearer <apiKey>") names. */
    internal fun sessionUser(request: RecordedRequest): JsonObject? =
        sessions[request.getHeader("Authorization").orEmpty().removePrefix("Bearer ")]?.let { user(it) }

    internal fun notFound(): MockResponse = MockResponse().setResponseCode(404).setBody("{\"success\":\"0\",\"message\":\"Not found\"}")

    internal fun unauthorized(): MockResponse = MockResponse().setResponseCode(401)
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
            val password = form["password"].orEmpty()
            if (form["email"].isNullOrBlank() || password.isEmpty()) return failure("Please enter your email and password.")
            val account = account(form) ?: return failure("No account with this email for this company.")
            if (account["password"].asString != password) return failure("The password is not correct.")
            account
        }
        val answer = user.deepCopy()
        answer.remove("password")
        answer.remove("advocate_user_id")
        answer.addProperty("company_id", userCompany(user)["company_id"].asString)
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

    internal fun message(success: Boolean, message: String): JsonObject = JsonObject().apply {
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

    /** The user of that email (any case, spaces around it left out) in that company. */
    private fun account(form: Map<String, String>): JsonObject? = users().firstOrNull {
        it["email"].asString.equals(form["email"].orEmpty().trim(), ignoreCase = true) && it["company_code"].asString == form["company_code"]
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
        return success(userCompany(user)["deletion"])
    }

    /** A user asks once; the request is kept with the user. */
    private fun deletionRequest(user: JsonObject, form: Map<String, String>): JsonObject {
        if (user.has("deletion_requested")) {
            return message(false, "Request not sent").apply { addProperty("result", "A deletion request for this account is already pending.") }
        }
        user.addProperty("deletion_requested", true)
        return message(true, "Your deletion request has been received.").apply { addProperty("result", "") }
    }

    internal fun userCompany(user: JsonObject): JsonObject = company(user["company_code"].asString)!!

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

    internal fun referralsOf(user: JsonObject, role: String): List<JsonObject> = seed.getAsJsonArray("referrals")
        .map { it.asJsonObject }.filter { it[role].asString == user["user_id"].asString }

    /** The advocate's figures: the bonus earned on sold referrals and the unread message count. */
    private fun bonus(user: JsonObject): JsonObject {
        val referrals = referralsOf(user, "advocate_user_id")
        val earned = referrals.sumOf { it["bonus"].asInt }
        val company = userCompany(user)
        val features = company.getAsJsonObject("features")
        return success(JsonObject().apply {
            addProperty("title", "Welcome, " + user["firstname"].asString)
            addProperty("bonusAmount", earned.toString())
            addProperty("bonusMessage", "You earned $$earned from ${referrals.size} referrals.")
            addProperty("unreadCounter", user["unread_messages"].asString)
            addProperty("refer_your_code", user["refer_your_code"].asString)
            addProperty("advocate_invite_url", user["advocate_invite_url"].asString)
            addProperty("addadvocator", company["design"].asJsonObject["addadvocator"]?.asString ?: "0")
            features.entrySet().forEach { (key, value) -> add(key, value) }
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
                addProperty("follow_ups_counter", ReferralBackend.followed(user).size)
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

    /** The form of that version (1: the account form) as the company configures it. */
    private fun fieldsConfig(code: String, version: String): MockResponse =
        company(code)?.getAsJsonObject("fieldsconfig")?.getAsJsonObject(version)?.let { json(it) } ?: notFound()

    /**
     * A new user of the company with the given profile fields and every field the server reads
     * later; an uploaded file becomes the user's utility image.
     */
    private fun addUser(companyCode: String, fields: Map<String, String>, password: String, file: String?): JsonObject {
        val id = (users().maxOf { it["user_id"].asInt } + 1).toString()
        val user = JsonObject().apply {
            addProperty("user_id", id)
            addProperty("company_code", companyCode)
            addProperty("email", "")
            addProperty("firstname", "")
            addProperty("lastname", "")
            addProperty("password", password)
            addProperty("role_id", "3")
            addProperty("advocate_salesrep", "0")
            addProperty("sales_rep_id", "0")
            addProperty("logo", "")
            addProperty("refer_your_code", "REF$id")
            addProperty("wallet_access_token", UUID.randomUUID().toString())
            addProperty("advocate_invite_url", "http://127.0.0.1:$PORT/invite/REF$id")
            addProperty("unread_messages", "0")
        }
        fields.filterKeys { it in profileKeys }.forEach { (key, value) -> user.addProperty(key, value) }
        if (file != null) user.addProperty("utility_image", file)
        seed.getAsJsonArray("users").add(user)
        return user
    }

    /** Keeps the file part of a multipart request; its URL, or null when the part is empty. */
    internal fun keepUpload(request: RecordedRequest): String? {
        val boundary = ByteString.encodeUtf8("--" + request.getHeader("Content-Type")!!.substringAfter("boundary=").trim('"'))
        val body = request.body
        var start = body.indexOf(boundary)
        while (start >= 0) {
            val end = body.indexOf(boundary, start + boundary.size())
            if (end < 0) return null
            val part = body.snapshot().substring(start.toInt() + boundary.size(), end.toInt() - 2)
            val headersEnd = part.indexOf(ByteString.encodeUtf8("\r\n\r\n"))
            if (part.substring(0, headersEnd).utf8().contains("filename=") && part.size() > headersEnd + 4) {
                val name = "${UUID.randomUUID()}.jpg"
                uploads[name] = part.substring(headersEnd + 4).toByteArray()
                return "http://127.0.0.1:$PORT/images/$name"
            }
            start = end
        }
        return null
    }

    /**
     * Signs up one email once per company; the answer is the login's, so the new user is logged
     * in, with "success" and "message".
     */
    private fun register(form: Map<String, String>, file: String?): JsonObject {
        val code = form["company_code"].orEmpty()
        if (company(code) == null) return failure("The company code you entered is not valid.")
        if (form["email"].isNullOrBlank() || form["password"].isNullOrEmpty()) return failure("Please enter your email and password.")
        if (account(form) != null) return failure("There is already an account with this email for this company.")
        addUser(code, form.mapValues { it.value.trim() }, form["password"]!!, file)
        return login(form).apply {
            addProperty("success", "1")
            addProperty("message", "Your account has been created.")
        }
    }

    internal fun profile(user: JsonObject): JsonObject = user.deepCopy().apply {
        remove("password")
        remove("forget_code")
    }

    /** The profile fields of the query; a photo becomes the user's logo. */
    private fun updateInfo(user: JsonObject, form: Map<String, String>, file: String?): JsonObject {
        val email = form["email"]
        if (email != null && users().any { it !== user && it["company_code"] == user["company_code"] && it["email"].asString.equals(email, ignoreCase = true) }) {
            return failure("There is already an account with this email for this company.")
        }
        val result = JsonObject()
        form.filterKeys { it in profileKeys }.forEach { (key, value) -> result.addProperty(key, value) }
        if (file != null) result.addProperty("logo", file)
        result.entrySet().forEach { (key, value) -> user.add(key, value) }
        return success(result).apply { addProperty("message", "Your profile has been updated.") }
    }

    private fun uploadUtilityImage(user: JsonObject, file: String?): JsonObject {
        user.addProperty("utility_image", file.orEmpty())
        return success(JsonObject().apply { addProperty("utility_image", user["utility_image"].asString) })
    }

    private fun verification(success: Boolean, message: String): JsonObject = JsonObject().apply {
        addProperty("success", success)
        addProperty("message", message)
    }

    private fun sendVerificationCode(form: Map<String, String>): JsonObject {
        if (form["phone_number"].isNullOrBlank()) return verification(false, "Please enter a phone number.")
        smsCodes[form["country_code"].orEmpty() + form["phone_number"]] = (1000 + Random().nextInt(9000)).toString()
        return verification(true, "A verification code has been sent.")
    }

    private fun checkVerificationCode(form: Map<String, String>): JsonObject {
        val phone = form["country_code"].orEmpty() + form["phone_number"].orEmpty()
        if (smsCodes[phone] == null || smsCodes[phone] != form["verification_code"]) {
            return verification(false, "The verification code is not correct.")
        }
        smsCodes.remove(phone)
        return verification(true, "Your phone number has been verified.")
    }

    /** The code that the SMS to that number ("+1" and the digits) carried: the user reads it there. */
    fun sentVerificationCode(phone: String): String? = smsCodes[phone]

    /** A sales rep adds an advocate to the company; the answer is an array of the new advocate. */
    private fun createAdvocate(salesRep: JsonObject, form: Map<String, String>, file: String?): JsonArray {
        val advocate = addUser(salesRep["company_code"].asString, form, "", file)
        advocate.addProperty("sales_rep_user_id", salesRep["user_id"].asString)
        return JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", advocate["user_id"].asString)
                addProperty("type", "advocates")
                add("attributes", profile(advocate))
            })
        }
    }

    private fun addAdvocateNote(author: JsonObject, advocateId: String, form: Map<String, String>): JsonObject {
        if (users().none { it["user_id"].asString == advocateId }) return failure("No such advocate.")
        return NotesBackend.add(author, "advocate", advocateId, form["content"].orEmpty())
    }

    private fun logout(request: RecordedRequest): JsonObject {
        sessions.remove(request.getHeader("Authorization").orEmpty().removePrefix("Bearer "))
        return message(true, "You have been logged out.")
    }

    internal fun company(code: String): JsonObject? =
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

    internal fun success(result: Any): JsonObject = JsonObject().apply {
        addProperty("success", "1")
        addProperty("message", "")
        add("result", Gson().toJsonTree(result))
    }

    internal fun failure(message: String): JsonObject = message(false, message)

    internal fun json(body: JsonElement): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    internal fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
