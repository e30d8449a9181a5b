// The chat server of the backend replacement: the chat base's actions (chat/chat.php?action=...)
// and the chat WebSocket (/socket), on the conversations under "chat" in seed.json. Messages are
// stored in their conversation and sent to every open socket; each member's unread count follows.
package com.meldelia.backend

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

internal object ChatBackend {

    /** The open chat sockets (the server's ends). */
    private val sockets = CopyOnWriteArrayList<WebSocket>()

    /** Called when the seed data is reloaded: the sockets of before are closed. */
    fun reset() {
        sockets.forEach { it.close(1000, "Server restart") }
        sockets.clear()
    }

    /**
     * A chat request; every action but the socket asks for the session's user. An uploaded image
     * comes kept by the server, as the URL it serves it at (file).
     */
    fun handle(request: RecordedRequest, path: String, file: String?): MockResponse {
        if (path == "socket") return MockResponse().withWebSocketUpgrade(listener)
        val user = BackendServer.sessionUser(request) ?: return BackendServer.unauthorized()
        val query = { name: String -> request.requestUrl!!.queryParameter(name).orEmpty() }
        val ids = query("users").split(',').map { clean(it.trim()) }.filter { it.isNotEmpty() }
        return BackendServer.json(when (query("action")) {
            "getInboxV2" -> BackendServer.success(JsonArray().apply { mine(user).forEach { add(inboxEntry(it, id(user))) } })
            "getGroupsV2" -> BackendServer.success(JsonArray().apply { mine(user).filter { it["chat_type"].asInt == 1 }.forEach { add(group(it)) } })
            "getUsersV2" -> BackendServer.success(contacts(user, query("c_id")))
            "createUserConvV2" -> directConversation(user, clean(query("user_id")))
            "createGroupV2" -> createGroup(user, query("grp_name").trim(), ids)
            "addUserInGroupV2" -> addMembers(user, query("c_id"), ids)
            "getMessagesV2" -> history(user, query("c_id"))
            "uploadImageV2" -> JsonObject().apply { if (file == null) addProperty("error", "No image was sent.") else addProperty("result", file) }
            else -> return BackendServer.notFound()
        })
    }

    private fun clean(id: String) = id.removeSuffix(".0")

    private fun id(user: JsonObject) = user["user_id"].asString

    private fun name(user: JsonObject) = user["firstname"].asString + " " + user["lastname"].asString

    private fun conversations(): List<JsonObject> =
        BackendServer.seed.getAsJsonObject("chat").getAsJsonArray("conversations").map { it.asJsonObject }

    private fun conversation(cId: String): JsonObject? = conversations().firstOrNull { it["c_id"].asString == clean(cId) }

    private fun members(conversation: JsonObject): List<String> = conversation.getAsJsonArray("members").map { it.asString }

    /** The user's conversations, the latest active first. */
    private fun mine(user: JsonObject): List<JsonObject> =
        conversations().filter { id(user) in members(it) }.sortedByDescending { it["updated"].asLong }

    /** The users of the user's company one can chat with: not the user, nor the conversation's members. */
    private fun contacts(user: JsonObject, cId: String): JsonArray {
        val taken = conversation(cId)?.let { members(it) }.orEmpty() + id(user)
        return JsonArray().apply {
            BackendServer.users().filter { it["company_code"] == user["company_code"] && id(it) !in taken }.forEach {
                add(JsonObject().apply {
                    listOf("user_id", "firstname", "lastname").forEach { key -> addProperty(key, it[key].asString) }
                    addProperty("role_name", if (it["advocate_salesrep"].asString == "1") "Sales Rep" else "Advocate")
                    addProperty("icon", it["logo"].asString)
                })
            }
        }
    }

    private fun colleague(user: JsonObject, userId: String): JsonObject? =
        BackendServer.users().firstOrNull { id(it) == userId && it["company_code"] == user["company_code"] && it !== user }

    private fun unread(conversation: JsonObject, userId: String): Int =
        conversation.getAsJsonArray("messages").size() - (conversation.getAsJsonObject("read")[userId]?.asInt ?: 0)

    /** The member has read the whole conversation; the dashboard's unread counts follow. */
    private fun markRead(conversation: JsonObject, userId: String) {
        conversation.getAsJsonObject("read").addProperty(userId, conversation.getAsJsonArray("messages").size())
        members(conversation).forEach { member ->
            BackendServer.user(member).addProperty("unread_messages",
                conversations().filter { member in members(it) }.sumOf { unread(it, member) }.toString())
        }
    }

    /** A direct conversation shows the other member's name and picture; a group its own. */
    private fun inboxEntry(conversation: JsonObject, userId: String): JsonObject {
        val direct = conversation["chat_type"].asInt == 2
        val other = if (direct) BackendServer.user(members(conversation).first { it != userId }) else null
        val last = conversation.getAsJsonArray("messages").lastOrNull()?.asJsonObject
        return group(conversation).apply {
            addProperty("chat_type", conversation["chat_type"].asInt)
            other?.let {
                addProperty("grp_name", name(it))
                addProperty("icon", it["logo"].asString)
            }
            addProperty("user_id", other?.let { id(it) }.orEmpty())
            addProperty("userId", other?.let { id(it) }.orEmpty())
            addProperty("time", last?.get("created")?.asString.orEmpty())
            addProperty("unreadCounter", unread(conversation, userId).toString())
            addProperty("type", last?.get("type")?.asString ?: "text")
            addProperty("message", last?.get("message")?.asString.orEmpty())
            addProperty("hidefromchat", conversation["hidefromchat"].asString)
        }
    }

    private fun group(conversation: JsonObject): JsonObject = JsonObject().apply {
        listOf("c_id", "grp_id", "grp_name", "icon").forEach { addProperty(it, conversation[it].asString) }
    }

    private fun newConversation(chatType: Int, grpId: String, grpName: String, members: List<String>): JsonObject {
        val conversation = JsonObject().apply {
            addProperty("c_id", ((conversations().maxOfOrNull { it["c_id"].asInt } ?: 0) + 1).toString())
            addProperty("chat_type", chatType)
            addProperty("grp_id", grpId)
            addProperty("grp_name", grpName)
            addProperty("icon", "")
            addProperty("hidefromchat", "1")
            addProperty("updated", System.currentTimeMillis())
            add("members", JsonArray().apply { members.forEach { add(it) } })
            add("read", JsonObject())
            add("messages", JsonArray())
        }
        BackendServer.seed.getAsJsonObject("chat").getAsJsonArray("conversations").add(conversation)
        return conversation
    }

    /** The conversation of the two users: the one there is, or a new one. */
    private fun directConversation(user: JsonObject, otherId: String): JsonObject {
        colleague(user, otherId) ?: return BackendServer.failure("No such user.")
        val pair = setOf(id(user), otherId)
        val conversation = conversations().firstOrNull { it["chat_type"].asInt == 2 && members(it).toSet() == pair }
            ?: newConversation(2, "0", "", pair.toList())
        return BackendServer.success(JsonObject().apply { addProperty("c_id", conversation["c_id"].asString) })
    }

    private fun createGroup(user: JsonObject, name: String, ids: List<String>): JsonObject {
        if (name.isEmpty()) return BackendServer.failure("Please enter a group name.")
        if (ids.isEmpty() || ids.any { colleague(user, it) == null }) return BackendServer.failure("Please pick the group's members.")
        val grpId = (conversations().maxOf { it["grp_id"].asInt } + 1).toString()
        val conversation = newConversation(1, grpId, name, (listOf(id(user)) + ids).distinct())
        return BackendServer.success(group(conversation)).apply { addProperty("error", "") }
    }

    private fun addMembers(user: JsonObject, cId: String, ids: List<String>): JsonObject {
        val conversation = conversation(cId)?.takeIf { it["chat_type"].asInt == 1 && id(user) in members(it) }
            ?: return BackendServer.failure("You are not in this group.")
        if (ids.isEmpty() || ids.any { colleague(user, it) == null }) return BackendServer.failure("Please pick the members to add.")
        ids.filter { it !in members(conversation) }.forEach { conversation.getAsJsonArray("members").add(it) }
        markRead(conversation, id(user))
        return BackendServer.message(true, "The members have been added.")
    }

    /** A stored message as the app reads it, in the history and in a socket frame. */
    private fun chatMessage(conversation: JsonObject, message: JsonObject): JsonObject {
        val author = BackendServer.user(message["user_id"].asString)
        return message.deepCopy().apply {
            addProperty("conv_id", conversation["c_id"].asString)
            addProperty("username", name(author))
            addProperty("icon", author["logo"].asString)
            addProperty("dateChange", false)
        }
    }

    /** The messages oldest first, now read by the user. */
    private fun history(user: JsonObject, cId: String): JsonObject {
        val conversation = conversation(cId)?.takeIf { id(user) in members(it) }
            ?: return JsonObject().apply { addProperty("error", "You are not in this conversation.") }
        markRead(conversation, id(user))
        return JsonObject().apply {
            addProperty("success", "success")
            add("result", JsonArray().apply { conversation.getAsJsonArray("messages").forEach { add(chatMessage(conversation, it.asJsonObject)) } })
        }
    }

    /**
     * A member's frame: typing goes to the other sockets; a message is stored (read by its
     * author) and goes to every socket, the author's too. Other frames are dropped.
     */
    private fun onFrame(from: WebSocket, text: String) {
        val frame = try {
            JsonParser.parseString(text).asJsonObject.getAsJsonObject("message")
        } catch (e: Exception) {
            null
        } ?: return
        val type = frame["type"]?.asString.orEmpty()
        val conversation = conversation(frame["conv_id"]?.asString.orEmpty()) ?: return
        val userId = clean(frame["user_id"]?.asString.orEmpty())
        if (userId !in members(conversation) || type.isEmpty()) return
        if (type == "start_typing" || type == "end_typing") {
            sockets.filter { it !== from }.forEach { it.send(text) }
            return
        }
        val message = JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("message", frame["message"]?.asString.orEmpty())
            addProperty("type", type)
            addProperty("created", SimpleDateFormat("MMM d, hh:mm a", Locale.US).format(Date()))
        }
        conversation.getAsJsonArray("messages").add(message)
        conversation.addProperty("updated", System.currentTimeMillis())
        markRead(conversation, userId)
        val out = JsonObject().apply {
            addProperty("type", "text")
            add("message", chatMessage(conversation, message))
        }.toString()
        sockets.forEach { it.send(out) }
    }

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            sockets.add(webSocket)
        }

        override fun onMessage(webSocket: WebSocket, text: String) = synchronized(BackendServer) { onFrame(webSocket, text) }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            sockets.remove(webSocket)
            webSocket.close(1000, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            sockets.remove(webSocket)
        }
    }
}
