// Part of the stand-in for the app's backend: classes (seed/classes.json) with their teacher and
// students, invitations by email, joining by class code, assignments with the students' submissions
// and progress, and the class leaderboard.
package stub

import io.ktor.http.HttpStatusCode
import io.ktor.server.request.receive
import io.ktor.server.response.respond
import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingCall
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class SchoolClass(
    val id: String,
    val name: String,
    val description: String?,
    val code: String,
    val languageFocus: String?,
    val teacherId: String,
    val leaderboardEnabled: Boolean,
    val createdAt: Long,
    val challengesEnabled: Boolean,
    val allowedGameTypes: List<String>,
    val questionCount: Int,
    val cooldownHours: Int,
) {
    /** Student id to the time they joined. */
    val students = ConcurrentHashMap<String, Long>()

    fun canSee(userId: String) = userId == teacherId || students.containsKey(userId)
}

class Invitation(val id: String, val classId: String, val inviteeId: String, val createdAt: Long) {
    @Volatile var status = "PENDING"
}

/** [parameters]: the item's settings as JSON text, as the app reads them (a verb level, an XP target). */
class AssignmentItem(
    val id: String, val itemType: String, val title: String, val points: Int, val referenceId: String?, val orderIndex: Int, val parameters: String?,
)

class Assignment(
    val id: String,
    val classId: String,
    val title: String,
    val description: String?,
    val startAt: Long,
    val dueAt: Long,
    val criteria: String,
    val threshold: Int?,
    val createdAt: Long,
    val items: List<AssignmentItem>,
)

class Submission(val id: String, val itemId: String, val userId: String, val status: String, val score: Int?, val xp: Int?, val at: Long)

/** [xpByDay]: a learner's XP by day, from which XP_TARGET items are credited. */
class Classes(private val xpByDay: (String) -> Map<LocalDate, Int>) {
    val classes = ConcurrentHashMap<String, SchoolClass>()
    val invitations = ConcurrentHashMap<String, Invitation>()
    val assignments = ConcurrentHashMap<String, Assignment>()
    /** "assignmentId/itemId/userId" to the latest submission. */
    val submissions = ConcurrentHashMap<String, Submission>()

    /** The learner's latest submission; an XP_TARGET item's is the XP earned since the assignment started. */
    fun submission(a: Assignment, item: AssignmentItem, userId: String): Submission? =
        if (item.itemType == "XP_TARGET") xpTargetSubmission(a, item, userId) else submissions["${a.id}/${item.id}/$userId"]

    /** Completed, on the day the target was reached, or in progress while XP falls short of it; null before any XP. */
    private fun xpTargetSubmission(a: Assignment, item: AssignmentItem, userId: String): Submission? {
        val target = item.parameters?.let { json.parseToJsonElement(it).str("xpTarget")?.toIntOrNull() } ?: return null
        val startDay = Instant.ofEpochMilli(a.startAt).atZone(ZoneOffset.UTC).toLocalDate()
        var xp = 0
        var reachedOn: LocalDate? = null
        for ((day, dayXp) in xpByDay(userId).filterKeys { it >= startDay }.toSortedMap()) {
            xp += dayXp
            if (reachedOn == null && xp >= target) reachedOn = day
        }
        if (xp == 0) return null
        val at = reachedOn?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()?.coerceAtLeast(a.startAt) ?: System.currentTimeMillis()
        return Submission("xp-${a.id}/${item.id}/$userId", item.id, userId, if (reachedOn != null) "COMPLETED" else "IN_PROGRESS", null, xp, at)
    }

    /** Records a submission; a later, weaker attempt keeps the completion, the best score and the XP already earned. */
    fun record(a: Assignment, item: AssignmentItem, userId: String, status: String, score: Int?, xp: Int?): Submission {
        val key = "${a.id}/${item.id}/$userId"
        val previous = submissions[key]
        return Submission(
            previous?.id ?: UUID.randomUUID().toString(), item.id, userId,
            if (previous?.status == "COMPLETED") "COMPLETED" else status,
            listOfNotNull(previous?.score, score).maxOrNull(),
            listOfNotNull(previous?.xp, xp).maxOrNull(),
            System.currentTimeMillis(),
        ).also { submissions[key] = it }
    }

    /** The learner's submissions (null where none) to the items of the class's started assignments. */
    fun startedParts(c: SchoolClass, userId: String) =
        assignmentsOf(c.id).filter { it.startAt <= System.currentTimeMillis() }.flatMap { a -> a.items.map { submission(a, it, userId) } }

    fun assignmentsOf(classId: String) = assignments.values.filter { it.classId == classId }.sortedBy { it.dueAt }
}

/** The classes of this store, seeded from seed/classes.json with the seeded accounts as teacher and students. */
fun Store.classes(): Classes = area("classes") {
    val people = seededPeople()
    val now = System.currentTimeMillis()
    val section = seed.section("classes")
    Classes { userId -> learners()[userId]?.xpByDay.orEmpty() }.apply {
        section.objects("classes").forEach { c ->
            val settings = c["challenges"]!!.jsonObject
            val created = now - c.int("createdDaysAgo") * DAY_MS
            val schoolClass = SchoolClass(
                c.text("id")!!, c.text("name")!!, c.text("description"), c.text("code")!!, c.text("languageFocus"),
                people.getValue(c.text("teacher")!!).localId, c["leaderboardEnabled"]!!.jsonPrimitive.boolean, created,
                settings["enabled"]!!.jsonPrimitive.boolean, settings["allowedGameTypes"]!!.jsonArray.map { it.jsonPrimitive.content },
                settings.int("questionCount"), settings.int("cooldownHours"),
            )
            c["students"]!!.jsonArray.forEach { schoolClass.students[people.getValue(it.jsonPrimitive.content).localId] = created }
            classes[schoolClass.id] = schoolClass
        }
        section.objects("assignments").forEach { a ->
            val start = now - a.int("startDaysAgo") * DAY_MS
            val items = a["items"]!!.jsonArray.mapIndexed { i, it ->
                val item = it.jsonObject
                AssignmentItem(item.text("id")!!, item.text("itemType")!!, item.text("title") ?: "", item.int("points"), item.text("referenceId"), i, item["parameters"]?.toString())
            }
            assignments[a.text("id")!!] = Assignment(
                a.text("id")!!, a.text("classId")!!, a.text("title")!!, a.text("description"), start, start + (a.int("startDaysAgo") + a.int("dueInDays")) * DAY_MS,
                a.text("completionCriteria")!!, a["completionThreshold"]?.jsonPrimitive?.intOrNull, start, items,
            )
        }
    }
}

fun Route.classRoutes(store: Store) {
    val school = store.classes()

    get("/api/classes/enrolled") {
        val caller = store.caller(call) ?: return@get
        call.respond(toJson(school.classes.values.filter { it.students.containsKey(caller.localId) }.sortedBy { it.name }.map { store.summary(it, caller) }))
    }

    get("/api/classes/teaching") {
        val caller = store.caller(call) ?: return@get
        call.respond(toJson(school.classes.values.filter { it.teacherId == caller.localId }.sortedBy { it.name }.map { store.summary(it, caller) }))
    }

    get("/api/classes/invitations") {
        val caller = store.caller(call) ?: return@get
        val pending = school.invitations.values.filter { it.inviteeId == caller.localId && it.status == "PENDING" }
        call.respond(toJson(pending.sortedBy { it.createdAt }.map { store.invitationView(it) }))
    }

    post("/api/classes/invitations/{invitationId}/accept") {
        val caller = store.caller(call) ?: return@post
        val invitation = school.invitations[call.parameters["invitationId"]]?.takeIf { it.inviteeId == caller.localId }
        val schoolClass = invitation?.let { school.classes[it.classId] }
        when {
            invitation == null || schoolClass == null -> call.fail(HttpStatusCode.NotFound, "Invitation not found")
            invitation.status != "PENDING" -> call.respond(toJson(mapOf("answer" to "invitation_${invitation.status.lowercase()}")))
            else -> {
                invitation.status = "ACCEPTED"
                val answer = if (schoolClass.students.putIfAbsent(caller.localId, System.currentTimeMillis()) == null) "success" else "already_member"
                call.respond(toJson(mapOf("answer" to answer)))
            }
        }
    }

    post("/api/classes/invitations/{invitationId}/decline") {
        val caller = store.caller(call) ?: return@post
        val invitation = school.invitations[call.parameters["invitationId"]]?.takeIf { it.inviteeId == caller.localId && it.status == "PENDING" }
            ?: return@post call.fail(HttpStatusCode.NotFound, "Invitation not found")
        invitation.status = "DECLINED"
        call.respond(toJson(mapOf("answer" to "declined")))
    }

    post("/api/classes/join") {
        val caller = store.caller(call) ?: return@post
        val code = call.receive<JsonObject>().text("code")?.trim() ?: return@post call.fail(HttpStatusCode.BadRequest, "code is required")
        val schoolClass = school.classes.values.firstOrNull { it.code.equals(code, ignoreCase = true) }
        val answer = when {
            schoolClass == null -> "class_not_found"
            schoolClass.teacherId == caller.localId -> "already_member"
            schoolClass.students.putIfAbsent(caller.localId, System.currentTimeMillis()) != null -> "already_member"
            else -> "success"
        }
        call.respond(toJson(mapOf("answer" to answer)))
    }

    // The class's teacher invites the account with this email address.
    post("/api/classes/{classId}/invitations") {
        val caller = store.caller(call) ?: return@post
        val schoolClass = call.found(school.classes[call.parameters["classId"]], "Class") ?: return@post
        val email = call.receive<JsonObject>().text("email")?.trim()
        val invitee = email?.let(store::byEmail)
        when {
            schoolClass.teacherId != caller.localId -> call.fail(HttpStatusCode.Forbidden, "Only the class's teacher can invite students")
            email.isNullOrEmpty() -> call.fail(HttpStatusCode.BadRequest, "email is required")
            invitee == null -> call.fail(HttpStatusCode.NotFound, "No account uses $email")
            schoolClass.canSee(invitee.localId) -> call.fail(HttpStatusCode.Conflict, "$email is already in this class")
            school.invitations.values.any { it.classId == schoolClass.id && it.inviteeId == invitee.localId && it.status == "PENDING" } ->
                call.fail(HttpStatusCode.Conflict, "$email has already been invited")
            else -> {
                val invitation = Invitation(UUID.randomUUID().toString(), schoolClass.id, invitee.localId, System.currentTimeMillis())
                school.invitations[invitation.id] = invitation
                call.respond(HttpStatusCode.Created, toJson(store.invitationView(invitation)))
            }
        }
    }

    get("/api/classes/{classId}") {
        val caller = store.caller(call) ?: return@get
        val c = call.visibleClass(school, caller) ?: return@get
        call.respond(toJson(mapOf(
            "id" to c.id, "name" to c.name, "description" to c.description, "teacherId" to c.teacherId,
            "classCode" to c.code, "languageFocus" to c.languageFocus, "memberCount" to c.students.size + 1,
            "studentCount" to c.students.size, "leaderboardEnabled" to c.leaderboardEnabled, "archived" to false,
            "createdAt" to c.createdAt, "updatedAt" to c.createdAt,
        )))
    }

    get("/api/classes/{classId}/members") {
        val caller = store.caller(call) ?: return@get
        val c = call.visibleClass(school, caller) ?: return@get
        call.respond(toJson(c.students.entries.sortedBy { it.value }.mapNotNull { (userId, joinedAt) ->
            val account = store.accounts[userId] ?: return@mapNotNull null
            val names = account.shownName().split(' ', limit = 2)
            val parts = school.startedParts(c, userId)
            val done = parts.count { it?.status == "COMPLETED" }
            mapOf(
                "id" to "${c.id}/$userId", "classId" to c.id, "userId" to userId, "displayName" to account.shownName(),
                "userNick" to account.email.substringBefore('@'), "firstName" to names[0], "lastName" to names.getOrElse(1) { "" },
                "percentageComplete" to if (parts.isEmpty()) null else done * 100 / parts.size, "solvedCount" to done,
                "lastActiveAt" to store.games().resultsOf(userId).lastOrNull()?.at, "createdAt" to joinedAt,
            )
        }))
    }

    // Teacher view: every assignment, started or not.
    get("/api/classes/{classId}/assignments") {
        val caller = store.caller(call) ?: return@get
        val c = call.visibleClass(school, caller) ?: return@get
        if (c.teacherId != caller.localId) return@get call.fail(HttpStatusCode.Forbidden, "Only the class's teacher sees every assignment")
        call.respond(toJson(school.assignmentsOf(c.id).map { store.assignmentView(it, c, null) }))
    }

    // Student view: assignments that have started.
    get("/api/classes/{classId}/assignments/mine") {
        val caller = store.caller(call) ?: return@get
        val c = call.visibleClass(school, caller) ?: return@get
        val started = school.assignmentsOf(c.id).filter { it.startAt <= System.currentTimeMillis() }
        call.respond(toJson(started.map { store.assignmentView(it, c, caller.localId) }))
    }

    get("/api/classes/{classId}/leaderboard") {
        val caller = store.caller(call) ?: return@get
        val c = call.visibleClass(school, caller) ?: return@get
        if (!c.leaderboardEnabled) return@get call.fail(HttpStatusCode.Forbidden, "This class has no leaderboard")
        // Each card also counts the learner's completed assignment items in this class and the lessons they finished.
        val lessons = store.content().courses.flatMap { it.lessons }
        call.respond(store.rankings(c.students.keys, caller, keepIdle = true, includeCaller = caller.localId != c.teacherId, rivalryVisibility = c.challengesEnabled) { userId ->
            mapOf(
                "solvedTasksCount" to school.startedParts(c, userId).count { it?.status == "COMPLETED" },
                "finishedLessonsCount" to (store.learners()[userId]?.let { learner -> lessons.count { learner.completed(it) } } ?: 0),
            )
        })
    }

    get("/api/assignments/{assignmentId}/progress/me") {
        val caller = store.caller(call) ?: return@get
        val a = call.found(school.assignments[call.parameters["assignmentId"]], "Assignment") ?: return@get
        val c = school.classes.getValue(a.classId)
        if (!c.canSee(caller.localId)) return@get call.fail(HttpStatusCode.Forbidden, "You are not in this class")
        val items = a.items.map { item ->
            mapOf("item" to store.itemView(a, item), "submission" to school.submission(a, item, caller.localId)?.let { submissionView(it) })
        }
        call.respond(toJson(mapOf(
            "assignment" to store.assignmentView(a, c, caller.localId),
            "items" to items,
            "completion" to completion(school, a, caller.localId),
        )))
    }

    post("/api/assignments/{assignmentId}/items/{itemId}/submission") {
        val caller = store.caller(call) ?: return@post
        val a = call.found(school.assignments[call.parameters["assignmentId"]], "Assignment") ?: return@post
        val item = call.found(a.items.firstOrNull { it.id == call.parameters["itemId"] }, "Assignment item") ?: return@post
        if (!school.classes.getValue(a.classId).students.containsKey(caller.localId)) return@post call.fail(HttpStatusCode.Forbidden, "Only the class's students submit work")
        val body = call.receive<JsonObject>()
        val status = body.text("status") ?: return@post call.fail(HttpStatusCode.BadRequest, "status is required")
        if (status !in setOf("NOT_STARTED", "IN_PROGRESS", "COMPLETED")) return@post call.fail(HttpStatusCode.BadRequest, "Unknown status $status")
        // A daily-challenge item scores the share of the challenge's questions answered right, not the points the app sends.
        val score = if (item.itemType == "DAILY_CHALLENGE") store.dailyChallengeShare(caller.localId, today()) else body["score"]?.jsonPrimitive?.intOrNull
        val submission = school.record(a, item, caller.localId, status, score, body["xpEarned"]?.jsonPrimitive?.intOrNull)
        call.respond(toJson(submissionView(submission)))
    }
}

/** The class when the caller teaches or attends it; else answers 404 or 403 and returns null. */
suspend fun RoutingCall.visibleClass(school: Classes, caller: Account): SchoolClass? {
    val c = found(school.classes[parameters["classId"]], "Class") ?: return null
    if (!c.canSee(caller.localId)) { fail(HttpStatusCode.Forbidden, "You are not in this class"); return null }
    return c
}

private fun Store.summary(c: SchoolClass, caller: Account): Map<String, Any?> {
    val teacher = accounts[c.teacherId]
    val school = classes()
    val visible = school.assignmentsOf(c.id).filter { it.startAt <= System.currentTimeMillis() }
    val scores = visible.flatMap { a -> a.items.mapNotNull { school.submission(a, it, caller.localId)?.score } }
    return mapOf(
        "id" to c.id, "name" to c.name, "description" to c.description, "nick" to caller.shownName(),
        "teacherId" to c.teacherId, "teacherName" to teacher?.shownName(), "teacherEmail" to teacher?.email,
        "memberCount" to c.students.size + 1, "studentCount" to c.students.size, "learningSetCount" to visible.size,
        "averageScore" to scores.takeIf { it.isNotEmpty() }?.average()?.toInt(),
        "leaderboardEnabled" to c.leaderboardEnabled, "isArchived" to false,
    )
}

private fun Store.invitationView(i: Invitation): Map<String, Any?> {
    val c = classes().classes.getValue(i.classId)
    val teacher = accounts[c.teacherId]
    return mapOf(
        "id" to i.id, "classId" to c.id, "className" to c.name, "teacherId" to c.teacherId,
        "teacherName" to teacher?.shownName(), "teacherEmail" to teacher?.email, "invitedByName" to teacher?.shownName(),
        "status" to i.status, "createdAt" to i.createdAt,
    )
}

/**
 * The assignment; submittedCount counts, for a student ([studentId]), their completed items, and
 * for the teacher the students who completed every item.
 */
private fun Store.assignmentView(a: Assignment, c: SchoolClass, studentId: String?): Map<String, Any?> {
    val school = classes()
    val now = System.currentTimeMillis()
    val submitted = if (studentId != null) {
        a.items.count { school.submission(a, it, studentId)?.status == "COMPLETED" }
    } else {
        c.students.keys.count { s -> a.items.all { school.submission(a, it, s)?.status == "COMPLETED" } }
    }
    return mapOf(
        "id" to a.id, "classId" to a.classId, "title" to a.title, "description" to a.description, "teacherId" to c.teacherId,
        "classCode" to c.code, "type" to a.items.map { it.itemType }.distinct().singleOrNull(), "enabled" to true,
        "startAt" to a.startAt, "dueAt" to a.dueAt, "completionCriteria" to a.criteria, "completionThreshold" to a.threshold,
        "status" to when { now < a.startAt -> "scheduled"; now > a.dueAt -> "closed"; else -> "published" },
        "itemCount" to a.items.size, "partsCount" to a.items.size, "submittedCount" to submitted,
        "createdAt" to a.createdAt, "updatedAt" to a.createdAt,
    )
}

/**
 * An item as the app's launch path reads it: resolvedCourseId is the course of the lesson (or the course) it refers to,
 * and a daily-challenge item carries the date of today's challenge, the one the app plays.
 */
private fun Store.itemView(a: Assignment, item: AssignmentItem) = mapOf(
    "id" to item.id, "assignmentId" to a.id, "itemType" to item.itemType, "title" to item.title, "points" to item.points,
    "referenceId" to item.referenceId, "orderIndex" to item.orderIndex, "createdAt" to a.createdAt, "updatedAt" to a.createdAt,
    "parameters" to if (item.itemType == "DAILY_CHALLENGE") toJson(mapOf("date" to today().toString())).toString() else item.parameters,
    "resolvedCourseId" to content().courses.firstOrNull { c -> c.id == item.referenceId || c.lessons.any { it.id == item.referenceId } }?.id,
)

private fun submissionView(s: Submission) = mapOf(
    "id" to s.id, "assignmentItemId" to s.itemId, "userId" to s.userId, "status" to s.status, "score" to s.score,
    "xpEarned" to s.xp, "completedAt" to s.at.takeIf { s.status == "COMPLETED" }, "updatedAt" to s.at,
)

/**
 * Complete by the assignment's rule: every item completed (COMPLETE_ALL), and the average score at
 * least the threshold (SCORE_THRESHOLD), or the XP earned at least the threshold (XP_TARGET). Late
 * when the last completion came after the due date.
 */
private fun completion(school: Classes, a: Assignment, userId: String): Map<String, Any?> {
    val subs = a.items.mapNotNull { school.submission(a, it, userId) }
    val done = subs.filter { it.status == "COMPLETED" }
    val allDone = done.size == a.items.size
    val average = done.mapNotNull { it.score }.takeIf { it.isNotEmpty() }?.average()?.toInt()
    val xp = subs.sumOf { it.xp ?: 0 }
    val complete = when (a.criteria) {
        "SCORE_THRESHOLD" -> allDone && (average ?: 0) >= (a.threshold ?: 0)
        "XP_TARGET" -> xp >= (a.threshold ?: 0)
        else -> allDone
    }
    return mapOf(
        "complete" to complete,
        "late" to (complete && (done.maxOfOrNull { it.at } ?: 0) > a.dueAt),
        "averageScore" to average,
        "xpEarned" to xp,
    )
}

private fun JsonObject.int(key: String): Int = this[key]!!.jsonPrimitive.int
