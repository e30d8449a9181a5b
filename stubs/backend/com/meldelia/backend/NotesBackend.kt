// The note endpoints of the backend replacement (BackendServer): the notes on a referral and on
// an advocate, kept in the seed data's "notes"; a user may change and delete their own notes.
package com.meldelia.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meldelia.backend.BackendServer.json
import com.meldelia.backend.BackendServer.message
import com.meldelia.backend.BackendServer.notFound
import com.meldelia.backend.BackendServer.seed
import com.meldelia.backend.BackendServer.users
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

internal object NotesBackend {

    /** leads/{leadId}/notes[/{noteId}] and advocates/{advocateId}/notes[/{noteId}]; null for other paths. */
    fun handle(request: RecordedRequest, user: JsonObject, segments: List<String>, form: Map<String, String>): MockResponse? {
        if (segments.size !in 3..4 || segments[2] != "notes" || segments[0] !in listOf("leads", "advocates")) return null
        val subject = if (segments[0] == "leads") "lead" else "advocate"
        val subjectId = segments[1]
        val known = if (subject == "lead") ReferralBackend.lead(user, subjectId) != null
            else users().any { it["user_id"].asString == subjectId && it["company_code"] == user["company_code"] }
        if (!known) return notFound()
        if (segments.size == 3) {
            return when (request.method) {
                "GET" -> json(JsonObject().apply { add("notes", notesOf(user, subject, subjectId)) })
                "POST" -> json(add(user, subject, subjectId, form["content"].orEmpty()))
                else -> null
            }
        }
        val note = notes().map { it.asJsonObject }.firstOrNull {
            it["subject"].asString == subject && it["subject_id"].asString == subjectId && it["note_id"].asString == segments[3]
        } ?: return notFound()
        if (note["author_id"].asString != user["user_id"].asString) {
            return MockResponse().setResponseCode(403).setBody(message(false, "Only its author may change this note.").toString())
        }
        return when (request.method) {
            "PATCH" -> {
                val content = BackendServer.parseForm(request.body.readUtf8())["content"].orEmpty()
                if (content.isBlank()) return json(message(false, "Add content first"))
                note.addProperty("note_desc", content)
                note.addProperty("update_on", now())
                json(message(true, "Note was updated correctly"))
            }
            "DELETE" -> {
                notes().remove(note)
                json(message(true, "Note was deleted"))
            }
            else -> null
        }
    }

    private fun notes(): JsonArray = seed.getAsJsonArray("notes")

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())

    /** A note by the author on the lead or advocate. */
    fun add(author: JsonObject, subject: String, subjectId: String, content: String): JsonObject {
        if (content.isBlank()) return message(false, "Add content first")
        notes().add(JsonObject().apply {
            addProperty("note_id", (notes().maxOfOrNull { it.asJsonObject["note_id"].asInt } ?: 0) + 1)
            addProperty("subject", subject)
            addProperty("subject_id", subjectId)
            addProperty("note_desc", content.trim())
            addProperty("added_on", now())
            addProperty("author_id", author["user_id"].asString)
        })
        return message(true, "Note was created correctly")
    }

    /** The notes as the app reads them, newest first; the viewer's own are actionable. */
    private fun notesOf(viewer: JsonObject, subject: String, subjectId: String): JsonArray = JsonArray().apply {
        notes().map { it.asJsonObject }.filter { it["subject"].asString == subject && it["subject_id"].asString == subjectId }
            .sortedByDescending { it["added_on"].asString }.forEach { note ->
                val author = users().first { it["user_id"].asString == note["author_id"].asString }
                add(JsonObject().apply {
                    addProperty("id", note["note_id"].asString)
                    addProperty("type", "notes")
                    add("attributes", JsonObject().apply {
                        addProperty("note_id", note["note_id"].asInt)
                        addProperty("lead_id", if (subject == "lead") subjectId.toInt() else 0)
                        addProperty("note_type", subject)
                        addProperty("note_desc", note["note_desc"].asString)
                        addProperty("added_on", note["added_on"].asString)
                        addProperty("update_on", note["update_on"]?.asString ?: note["added_on"].asString)
                        addProperty("is_deleted", false)
                        addProperty("updated_by", author["user_id"].asInt)
                        addProperty("author", author["firstname"].asString + " " + author["lastname"].asString)
                        addProperty("actionable", author["user_id"].asString == viewer["user_id"].asString)
                    })
                })
            }
    }
}
