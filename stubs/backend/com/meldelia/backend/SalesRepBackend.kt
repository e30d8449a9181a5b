// The sales rep's part of the backend replacement: the app QR code (and its image), the advocates
// tree with the leads below the rep, an advocate's profile, the advocates' projects with their
// filters and pages, and an advocate's project timelines; computed from seed.json's users,
// referrals, "projects" and "advocate_projects".
package com.meldelia.backend

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

internal object SalesRepBackend {

    private val statusLabels = arrayOf("Unverified", "Verified", "Sold", "Closed", "Working")

    /** The answer to a request of the session's user, or null when the path is not the rep's. */
    fun handle(user: JsonObject, method: String, segments: List<String>, form: Map<String, String>): MockResponse? {
        val path = segments.joinToString("/")
        return when {
            method == "GET" && segments.size == 3 && segments[0] == "companies" && segments[2] == "appQRCode" ->
                BackendServer.json(appQRCode(user, segments[1], form["salesRepEmail"].orEmpty()))
            path == "getAllMLMLeads" -> BackendServer.json(ReferralBackend.leadHistory(user))
            method == "GET" && segments.size == 2 && segments[0] == "advocates" -> advocate(user, segments[1])
            segments.size >= 3 && segments[0] == "salesreps" && segments[1] != id(user) -> forbidden()
            method == "GET" && segments.size == 3 && segments[0] == "salesreps" && segments[2] == "advocates-tree" ->
                BackendServer.json(advocatesTree(user))
            method == "GET" && segments.size == 3 && segments[0] == "salesreps" && segments[2] == "advocates-projects" ->
                BackendServer.json(advocatesProjects(user, form))
            method == "GET" && segments.size == 5 && segments[0] == "salesreps" && segments[2] == "advocates" && segments[4] == "projects" ->
                if (advocatesOf(user).any { id(it) == segments[3] }) BackendServer.json(timelines(segments[3])) else forbidden()
            else -> null
        }
    }

    private fun id(user: JsonObject): String = user["user_id"].asString

    private fun name(user: JsonObject): String = user["firstname"].asString + " " + user["lastname"].asString

    private fun forbidden(): MockResponse = MockResponse().setResponseCode(403).setBody("{\"success\":\"0\",\"message\":\"Forbidden\"}")

    private fun isSalesRep(user: JsonObject): Boolean = user["advocate_salesrep"].asString == "1"

    /** The advocates the rep added or was given. */
    private fun advocatesOf(salesRep: JsonObject): List<JsonObject> =
        BackendServer.users().filter { it["sales_rep_user_id"]?.asString == id(salesRep) }

    /** The link in the rep's QR code: the company's app with the rep's code. */
    private fun appLink(user: JsonObject): String =
        "http://127.0.0.1:${BackendServer.PORT}/app/${user["company_code"].asString}?rep=${user["refer_your_code"].asString}"

    private fun appQRCode(user: JsonObject, companyCode: String, email: String): JsonObject {
        val company = BackendServer.company(companyCode.replace(".0", ""))
        return JsonObject().apply {
            when {
                company == null || company["company_code"].asString != user["company_code"].asString ->
                    addProperty("error", "This company code is not yours.")
                !isSalesRep(user) || !email.equals(user["email"].asString, ignoreCase = true) ->
                    addProperty("error", "Only sales reps have an app code.")
                else -> {
                    addProperty("qrCode", "http://127.0.0.1:${BackendServer.PORT}/images/qr/${user["refer_your_code"].asString}.png")
                    addProperty("qrCodeText", appLink(user))
                    addProperty("shareAppLinkPost", "Get the ${company["design"].asJsonObject["name_in_app"].asString} app: ${appLink(user)}")
                }
            }
        }
    }

    /**
     * A 29x29 module picture (4 white modules around 21x21) drawn from the code's link: the three
     * finder squares of a QR code and data modules from the link's hash.
     */
    fun qrImage(file: String): MockResponse {
        val user = BackendServer.users().firstOrNull { it["refer_your_code"].asString + ".png" == file }
            ?: return BackendServer.notFound()
        // Unlike a standard QR code, this picture does not encode the link, so it cannot be
        // scanned back to it. A real symbol carries the text with error correction, format and
        // timing modules, and white separators around its finders. Here every module outside the
        // three 7x7 finders is one bit of the link's hash: bit (mx*21+my) % 31. The same link
        // therefore always gives the same picture.
        val seed = appLink(user).hashCode()
        val scale = 8
        val image = BufferedImage(29 * scale, 29 * scale, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 29) for (y in 0 until 29) {
            val (mx, my) = x - 4 to y - 4
            val finder = listOf(0 to 0, 14 to 0, 0 to 14).firstOrNull { (fx, fy) -> mx - fx in 0..6 && my - fy in 0..6 }
            val dark = when {
                mx !in 0..20 || my !in 0..20 -> false
                finder != null -> (mx - finder.first).let { dx -> (my - finder.second).let { dy ->
                    dx == 0 || dx == 6 || dy == 0 || dy == 6 || (dx in 2..4 && dy in 2..4) } }
                else -> (seed shr ((mx * 21 + my) % 31)) and 1 == 1
            }
            val rgb = if (dark) 0x000000 else 0xFFFFFF
            for (i in 0 until scale) for (j in 0 until scale) image.setRGB(x * scale + i, y * scale + j, rgb)
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
    }

    private fun referral(lead: JsonObject): JsonObject = JsonObject().apply {
        val advocate = BackendServer.users().first { id(it) == lead["advocate_user_id"].asString }
        addProperty("lead_id", lead["lead_id"].asString)
        addProperty("firstname", lead["name"].asString.substringBefore(' '))
        addProperty("lastname", lead["name"].asString.substringAfter(' '))
        addProperty("status_id", lead["status_id"].asString)
        addProperty("affiliate_id", id(advocate))
        addProperty("adv_full_name", name(advocate))
        addProperty("advocate_email", advocate["email"].asString)
        addProperty("amt", lead["bonus"].asString)
    }

    fun projectEntries(advocateId: String): List<JsonObject> =
        BackendServer.seed.getAsJsonArray("advocate_projects").map { it.asJsonObject }.filter { it["advocate_user_id"].asString == advocateId }

    private fun projects(): List<JsonObject> = BackendServer.seed.getAsJsonArray("projects").map { it.asJsonObject }

    fun project(projectId: Int): JsonObject = projects().first { it["project_id"].asInt == projectId }

    fun stages(project: JsonObject): List<JsonObject> = project.getAsJsonArray("stages").map { it.asJsonObject }

    private fun advocatesTree(salesRep: JsonObject): JsonArray = JsonArray().apply {
        val leads = ReferralBackend.leadsOf(salesRep)
        advocatesOf(salesRep).forEach { advocate ->
            add(JsonObject().apply {
                addProperty("user_id", id(advocate))
                addProperty("firstname", advocate["firstname"].asString)
                addProperty("lastname", advocate["lastname"].asString)
                addProperty("project_stages_count", projectEntries(id(advocate)).size)
                add("leads", JsonArray().apply {
                    leads.filter { it["advocate_user_id"].asString == id(advocate) }.forEach { lead ->
                        add(referral(lead).apply { addProperty("referral_status", statusLabels[lead["status_id"].asInt - 1]) })
                    }
                })
            })
        }
    }

    private fun option(value: Int, label: String, selected: Int): JsonObject = JsonObject().apply {
        addProperty("value", value)
        addProperty("label", label)
        addProperty("selected", if (value == selected) 1 else 0)
    }

    /**
     * The rep's advocates with the project stages they are at that match project_id and stage_id
     * (0: any), one page of them; the stage options are those of the chosen project.
     */
    private fun advocatesProjects(salesRep: JsonObject, query: Map<String, String>): JsonObject {
        val projectId = query["project_id"]?.toIntOrNull() ?: 0
        val stageId = query["stage_id"]?.toIntOrNull() ?: 0
        val page = (query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val pageSize = (query["page_size"]?.toIntOrNull() ?: 50).coerceAtLeast(1)
        val rows = advocatesOf(salesRep).mapNotNull { advocate ->
            val entries = projectEntries(id(advocate)).filter {
                (projectId == 0 || it["project_id"].asInt == projectId) && (stageId == 0 || it["stage_id"].asInt == stageId)
            }
            if (entries.isEmpty()) null else JsonObject().apply {
                addProperty("id", id(advocate))
                addProperty("type", "advocates")
                add("attributes", JsonObject().apply {
                    addProperty("firstname", advocate["firstname"].asString)
                    addProperty("lastname", advocate["lastname"].asString)
                    add("project_stages", JsonArray().apply {
                        entries.forEach { entry ->
                            val project = project(entry["project_id"].asInt)
                            add(JsonObject().apply {
                                addProperty("project_name", project["project_name"].asString)
                                addProperty("stage_name", stages(project).first { it["stage_id"] == entry["stage_id"] }["stage_name"].asString)
                            })
                        }
                    })
                })
            }
        }
        val companyProjects = projects().filter { it["company_code"].asString == salesRep["company_code"].asString }
        return JsonObject().apply {
            add("results", JsonArray().apply { rows.drop((page - 1) * pageSize).take(pageSize).forEach { add(it) } })
            add("pagination", JsonObject().apply {
                addProperty("currentPage", page)
                addProperty("pageSize", pageSize)
                addProperty("lastPage", maxOf(1, (rows.size + pageSize - 1) / pageSize))
            })
            add("filters", JsonObject().apply {
                add("projects", JsonArray().apply {
                    add(option(0, "All projects", projectId))
                    companyProjects.forEach { add(option(it["project_id"].asInt, it["project_name"].asString, projectId)) }
                })
                add("stages", JsonArray().apply {
                    add(option(0, "All stages", stageId))
                    companyProjects.filter { projectId == 0 || it["project_id"].asInt == projectId }.forEach { project ->
                        stages(project).forEach { add(option(it["stage_id"].asInt, it["stage_name"].asString, stageId)) }
                    }
                })
            })
        }
    }

    /** Each project of the advocate with all its stages; a stage not reached yet is white. */
    private fun timelines(advocateId: String): JsonArray = JsonArray().apply {
        projectEntries(advocateId).forEach { entry ->
            val project = project(entry["project_id"].asInt)
            val stages = stages(project)
            val reached = stages.indexOfFirst { it["stage_id"] == entry["stage_id"] }
            add(JsonObject().apply {
                addProperty("id", project["project_id"].asString)
                addProperty("type", "projects")
                add("attributes", JsonObject().apply {
                    addProperty("project_name", project["project_name"].asString)
                    addProperty("progress_line_color", project["progress_line_color"].asString)
                    add("project_stages", JsonArray().apply {
                        stages.forEachIndexed { index, stage ->
                            add(JsonObject().apply {
                                addProperty("stage_name", stage["stage_name"].asString)
                                addProperty("stage_label", "Stage ${index + 1} of ${stages.size}")
                                add("last_entry", if (index == reached) entry["last_entry"] else JsonNull.INSTANCE)
                                addProperty("color", if (index <= reached) project["progress_line_color"].asString else "#FFFFFF")
                            })
                        }
                    })
                })
            })
        }
    }

    /** An advocate of the user's company: {"advocates":[{"id","type","attributes"}]}. */
    private fun advocate(user: JsonObject, advocateId: String): MockResponse {
        val advocate = BackendServer.users().firstOrNull { id(it) == advocateId && it["company_code"] == user["company_code"] }
            ?: return BackendServer.notFound()
        return BackendServer.json(JsonObject().apply {
            add("advocates", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", advocateId)
                    addProperty("type", "advocates")
                    add("attributes", BackendServer.profile(advocate).apply {
                        remove("wallet_access_token")
                        remove("sales_rep_access")
                    })
                })
            })
        })
    }
}
