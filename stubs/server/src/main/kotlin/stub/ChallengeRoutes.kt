// Part of the stand-in for the app's backend: challenges between two players, within a class (peer
// challenges, under the class's challenge settings) or between any two users (global challenges):
// create, accept, decline, each player's score, the winner, and the rivalries between classmates.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive

private const val EXPIRY_MS = 48 * 60 * 60 * 1000L
private val DIFFICULTIES = setOf("EASY", "MEDIUM", "HARD")

/** A challenge; classId is null for a global one. Status: PENDING, ACTIVE, COMPLETED, DECLINED or EXPIRED. */
class Challenge(
    val id: String,
    val classId: String?,
    val challengerId: String,
    val challengedId: String,
    val gameType: String,
    val difficulty: String,
    val createdAt: Long,
) {
    @Volatile var status = "PENDING"
    @Volatile var challengerScore: Int? = null
    @Volatile var challengedScore: Int? = null
    @Volatile var challengerAnswers: JsonElement? = null
    @Volatile var challengedAnswers: JsonElement? = null
    @Volatile var winnerId: String? = null
    @Volatile var updatedAt = createdAt
    val expiresAt get() = createdAt + EXPIRY_MS

    fun involves(userId: String) = userId == challengerId || userId == challengedId

    /** An open challenge nobody finished in time expires. */
    fun refresh(now: Long) {
        if ((status == "PENDING" || status == "ACTIVE") && now > expiresAt) { status = "EXPIRED"; updatedAt = now }
    }
}

fun Store.challenges(): ConcurrentHashMap<String, Challenge> = area("challenges") { ConcurrentHashMap<String, Challenge>() }

fun Route.challengeRoutes(store: Store) {
    val all = store.challenges()
    val school = store.classes()

    get("/api/classes/{classId}/challenge-settings") {
        val caller = store.caller(call) ?: return@get
        val c = call.visibleClass(school, caller) ?: return@get
        call.respond(toJson(mapOf(
            "classId" to c.id, "challengesEnabled" to c.challengesEnabled, "allowedGameTypes" to c.allowedGameTypes,
            "questionCount" to c.questionCount, "cooldownHours" to c.cooldownHours, "updatedAt" to c.createdAt,
        )))
    }

    // The class's challenges the caller plays in; the teacher sees them all. Newest first.
    get("/api/classes/{classId}/challenges") {
        val caller = store.caller(call) ?: return@get
        val c = call.visibleClass(school, caller) ?: return@get
        val now = System.currentTimeMillis()
        val list = all.values.filter { it.classId == c.id && (caller.localId == c.teacherId || it.involves(caller.localId)) }
            .onEach { it.refresh(now) }.sortedByDescending { it.createdAt }
        call.respond(toJson(mapOf("challenges" to list.map { store.challengeView(it) })))
    }

    // The caller's record against each classmate over finished challenges of this class.
    get("/api/classes/{classId}/rivalries") {
        val caller = store.caller(call) ?: return@get
        val c = call.visibleClass(school, caller) ?: return@get
        val finished = all.values.filter { it.classId == c.id && it.status == "COMPLETED" && it.involves(caller.localId) }.sortedBy { it.updatedAt }
        call.respond(toJson(finished.groupBy { if (it.challengerId == caller.localId) it.challengedId else it.challengerId }.map { (opponent, games) ->
            val outcomes = games.map { when (it.winnerId) { null -> 0; caller.localId -> 1; else -> -1 } }
            mapOf(
                "opponentId" to opponent,
                "wins" to outcomes.count { it > 0 }, "losses" to outcomes.count { it < 0 }, "draws" to outcomes.count { it == 0 },
                // Wins in a row up to the latest game.
                "currentStreak" to outcomes.reversed().takeWhile { it > 0 }.size,
                "lastPlayedAt" to games.last().updatedAt,
            )
        }))
    }

    post("/api/classes/{classId}/challenges") {
        val caller = store.caller(call) ?: return@post
        val c = call.visibleClass(school, caller) ?: return@post
        val body = call.receive<JsonObject>()
        val opponentId = body.text("opponentId")
        val gameType = body.text("gameType")
        val difficulty = body.text("difficulty") ?: "MEDIUM"
        val now = System.currentTimeMillis()
        val recent = all.values.firstOrNull {
            it.classId == c.id && it.involves(caller.localId) && opponentId != null && it.involves(opponentId) &&
                (it.status == "PENDING" || it.status == "ACTIVE" || now - it.createdAt < c.cooldownHours * 60 * 60 * 1000L)
        }
        when {
            !c.challengesEnabled -> call.fail(HttpStatusCode.Forbidden, "Challenges are off in this class")
            !c.students.containsKey(caller.localId) -> call.fail(HttpStatusCode.Forbidden, "Only the class's students challenge each other")
            opponentId == null || gameType == null -> call.fail(HttpStatusCode.BadRequest, "opponentId and gameType are required")
            opponentId == caller.localId -> call.fail(HttpStatusCode.BadRequest, "You cannot challenge yourself")
            !c.students.containsKey(opponentId) -> call.fail(HttpStatusCode.NotFound, "That classmate is not in this class")
            c.allowedGameTypes.isNotEmpty() && gameType !in c.allowedGameTypes -> call.fail(HttpStatusCode.BadRequest, "$gameType is not allowed in this class")
            difficulty !in DIFFICULTIES -> call.fail(HttpStatusCode.BadRequest, "difficulty must be EASY, MEDIUM or HARD")
            recent != null -> call.fail(HttpStatusCode.Conflict, "You already have a challenge with this classmate open or within ${c.cooldownHours} h")
            else -> {
                val challenge = Challenge(UUID.randomUUID().toString(), c.id, caller.localId, opponentId, gameType, difficulty, now)
                all[challenge.id] = challenge
                call.respond(HttpStatusCode.Created, store.challengeView(challenge))
            }
        }
    }

    post("/api/global-challenges") {
        val caller = store.caller(call) ?: return@post
        val body = call.receive<JsonObject>()
        val opponent = body.text("opponentId")?.let(store.accounts::get)
        val gameType = body.text("gameType")
        val difficulty = body.text("difficulty") ?: "MEDIUM"
        when {
            opponent == null -> call.fail(HttpStatusCode.NotFound, "No user with that id")
            opponent.localId == caller.localId -> call.fail(HttpStatusCode.BadRequest, "You cannot challenge yourself")
            gameType.isNullOrBlank() -> call.fail(HttpStatusCode.BadRequest, "gameType is required")
            difficulty !in DIFFICULTIES -> call.fail(HttpStatusCode.BadRequest, "difficulty must be EASY, MEDIUM or HARD")
            else -> {
                val challenge = Challenge(UUID.randomUUID().toString(), null, caller.localId, opponent.localId, gameType, difficulty, System.currentTimeMillis())
                all[challenge.id] = challenge
                store.tell(challenge, opponent.localId, "CHALLENGE_RECEIVED", "New challenge", "${caller.shownName()} challenges you to ${gameName(gameType)}.")
                call.respond(HttpStatusCode.Created, store.challengeView(challenge))
            }
        }
    }

    for (prefix in listOf("/api/peer-challenges", "/api/global-challenges")) {
        val peer = prefix.contains("peer")

        get("$prefix/{challengeId}") {
            val caller = store.caller(call) ?: return@get
            val challenge = call.challenge(store, caller, peer) ?: return@get
            call.respond(store.challengeView(challenge))
        }

        // The challenged player takes up the challenge.
        post("$prefix/{challengeId}/accept") {
            val caller = store.caller(call) ?: return@post
            val challenge = call.challenge(store, caller, peer) ?: return@post
            when {
                challenge.challengedId != caller.localId -> call.fail(HttpStatusCode.Forbidden, "Only the challenged player can accept")
                challenge.status != "PENDING" -> call.fail(HttpStatusCode.Conflict, "This challenge is ${challenge.status.lowercase()}")
                else -> {
                    challenge.status = "ACTIVE"
                    challenge.updatedAt = System.currentTimeMillis()
                    store.tell(challenge, challenge.challengerId, "CHALLENGE_ACCEPTED", "Challenge accepted", "${caller.shownName()} took up your ${gameName(challenge.gameType)} challenge.")
                    call.respond(store.challengeView(challenge))
                }
            }
        }

        post("$prefix/{challengeId}/decline") {
            val caller = store.caller(call) ?: return@post
            val challenge = call.challenge(store, caller, peer) ?: return@post
            when {
                challenge.challengedId != caller.localId -> call.fail(HttpStatusCode.Forbidden, "Only the challenged player can decline")
                challenge.status != "PENDING" -> call.fail(HttpStatusCode.Conflict, "This challenge is ${challenge.status.lowercase()}")
                else -> {
                    challenge.status = "DECLINED"
                    challenge.updatedAt = System.currentTimeMillis()
                    store.tell(challenge, challenge.challengerId, "CHALLENGE_DECLINED", "Challenge declined", "${caller.shownName()} declined your ${gameName(challenge.gameType)} challenge.")
                    call.respond(store.challengeView(challenge))
                }
            }
        }

        // Each player plays once: the challenger any time before it ends, the challenged after
        // accepting. With both scores in, the higher wins (equal scores: the faster round; same time: a draw).
        post("$prefix/{challengeId}/score") {
            val caller = store.caller(call) ?: return@post
            val challenge = call.challenge(store, caller, peer) ?: return@post
            val body = call.receive<JsonObject>()
            val score = body["score"]?.jsonPrimitive?.intOrNull ?: return@post call.fail(HttpStatusCode.BadRequest, "score is required")
            val isChallenger = caller.localId == challenge.challengerId
            synchronized(challenge) {
                when {
                    challenge.status == "PENDING" && !isChallenger -> "Accept the challenge before playing"
                    challenge.status != "PENDING" && challenge.status != "ACTIVE" -> "This challenge is ${challenge.status.lowercase()}"
                    (if (isChallenger) challenge.challengerScore else challenge.challengedScore) != null -> "You already played this challenge"
                    else -> {
                        if (isChallenger) { challenge.challengerScore = score; challenge.challengerAnswers = body["answerData"] }
                        else { challenge.challengedScore = score; challenge.challengedAnswers = body["answerData"] }
                        challenge.updatedAt = System.currentTimeMillis()
                        challenge.finishIfPlayed()
                        null
                    }
                }
            }?.let { return@post call.fail(HttpStatusCode.Conflict, it) }
            if (challenge.status == "COMPLETED") {
                val result = when (challenge.winnerId) { null -> "It's a draw."; else -> "${store.accounts[challenge.winnerId]?.shownName()} won." }
                listOf(challenge.challengerId, challenge.challengedId).forEach { store.tell(challenge, it, "CHALLENGE_COMPLETED", "Challenge finished", result) }
            }
            call.respond(store.challengeView(challenge))
        }
    }
}

private fun Challenge.finishIfPlayed() {
    val mine = challengerScore ?: return
    val theirs = challengedScore ?: return
    val timeOf = { answers: JsonElement? -> (answers as? JsonObject)?.get("totalMs")?.jsonPrimitive?.content?.toLongOrNull() }
    val myTime = timeOf(challengerAnswers)
    val theirTime = timeOf(challengedAnswers)
    winnerId = when {
        mine > theirs -> challengerId
        theirs > mine -> challengedId
        myTime != null && theirTime != null && myTime < theirTime -> challengerId
        myTime != null && theirTime != null && theirTime < myTime -> challengedId
        else -> null
    }
    status = "COMPLETED"
}

/** The challenge of the path when the caller plays in it (or teaches its class); else answers 404/403 and returns null. */
private suspend fun RoutingCall.challenge(store: Store, caller: Account, peer: Boolean): Challenge? {
    val challenge = store.challenges()[parameters["challengeId"]]?.takeIf { (it.classId != null) == peer }
    found(challenge, "Challenge") ?: return null
    challenge!!.refresh(System.currentTimeMillis())
    val teacher = challenge.classId?.let { store.classes().classes[it]?.teacherId }
    if (!challenge.involves(caller.localId) && caller.localId != teacher) {
        fail(HttpStatusCode.Forbidden, "You do not play in this challenge")
        return null
    }
    return challenge
}

/**
 * A notification in [userId]'s inbox about a global challenge, opening the game while it is to be
 * played and the challenge otherwise. Peer challenges are answered in their class instead.
 */
private fun Store.tell(c: Challenge, userId: String, type: String, title: String, body: String) {
    if (c.classId != null) return
    val account = accounts[userId] ?: return
    val action = if (type == "CHALLENGE_RECEIVED" || type == "CHALLENGE_ACCEPTED") "NAVIGATE_CHALLENGE_GAME" else "NAVIGATE_CHALLENGE_DETAIL"
    learner(account).notify("${c.id}-$type-$userId", type, title, body, action, toJson(mapOf("challengeId" to c.id, "gameType" to c.gameType)).toString())
}

/** "SPELLING_BEE" as "spelling bee". */
private fun gameName(gameType: String) = gameType.lowercase().replace('_', ' ')

private fun Store.challengeView(c: Challenge) = toJson(mapOf(
    "id" to c.id, "classId" to c.classId,
    "challengerId" to c.challengerId, "challengerName" to accounts[c.challengerId]?.shownName(),
    "challengedId" to c.challengedId, "challengedName" to accounts[c.challengedId]?.shownName(),
    "gameType" to c.gameType, "difficulty" to c.difficulty,
    "challengerScore" to c.challengerScore, "challengedScore" to c.challengedScore,
    "status" to c.status, "winnerId" to c.winnerId,
    "expiresAt" to c.expiresAt, "createdAt" to c.createdAt, "updatedAt" to c.updatedAt,
))
