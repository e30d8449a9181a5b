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
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

object BackendServer {

    const val PORT = 8765

    private var server: MockWebServer? = null
    private lateinit var seed: JsonObject

    /** Starts the server once per process; later calls only reload the seed data. */
    @Synchronized
    fun start() {
        seed = JsonParser.parseString(javaClass.getResource("/seed.json")!!.readText()).asJsonObject
        if (server == null) {
            server = MockWebServer().apply {
                dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
                }
                start(InetAddress.getByName("127.0.0.1"), PORT)
            }
        }
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val path = request.path!!.substringBefore('?')
        val form = if (request.method == "POST") parseForm(request.body.readUtf8()) else emptyMap()
        val segments = path.trim('/').split('/')
        return when {
            request.method == "GET" && segments.size == 3 && segments[0] == "api" && segments[1] == "companyCode" ->
                json(companyDesign(segments[2]))
            path == "/api/getResellerCompanies" -> json(resellerCompanies(form["resellerAppName"].orEmpty()))
            path == "/api/reslangdata" -> json(languageData(form["company_code"].orEmpty(), form["lang_code"].orEmpty()))
            else -> MockResponse().setResponseCode(404).setBody("{\"success\":\"0\",\"message\":\"Not found\"}")
        }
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

    private fun failure(message: String): JsonObject = JsonObject().apply {
        addProperty("success", "0")
        addProperty("message", message)
    }

    private fun json(body: JsonObject): MockResponse =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.contains('=') }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
}
