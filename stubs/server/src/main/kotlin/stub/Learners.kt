// Part of the stand-in for the app's backend: what each learner has done (item progress, XP a day,
// sessions, vocabulary, grammar answers, notifications), from which the learning, streak,
// dictionary, grammar and account routes compute their answers. One set per Store.
package stub

import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** All learners of a store, by account id. */
fun Store.learners(): ConcurrentHashMap<String, Learner> = area("learners") { ConcurrentHashMap<String, Learner>() }

fun Store.learner(account: Account): Learner =
    learners().getOrPut(account.localId) { Learner(account.localId, appSettings()) { syncedDailyXp(account.localId) } }

fun today(): LocalDate = LocalDate.now(ZoneOffset.UTC)

/** Numbers of seed/app.json the learner rules use. */
class AppSettings(val dailyGoalXp: Int, val milestones: List<Int>, val freezes: Int)

fun Store.appSettings(): AppSettings = area("app-settings") {
    val app = seed.section("app").jsonObject
    AppSettings(
        dailyGoalXp = app.getValue("dailyGoalXp").jsonPrimitive.int,
        milestones = app.getValue("streakMilestones").jsonArray.map { it.jsonPrimitive.int },
        freezes = app.getValue("streakFreezes").jsonPrimitive.int,
    )
}

/** One item's learning progress: the stage reached and how it was answered. */
class ItemProgress(val itemId: String) {
    val id: String = "p-" + UUID.randomUUID().toString().take(8)
    var stage = 0
    var timesSeen = 0
    var timesCorrect = 0
    var correctInARow = 0
    var lastReviewedAt: Long? = null
    var firstSeenOn: LocalDate? = null
}

class CourseSession(val courseId: String) {
    var lessonId: String? = null
    var answered = 0
    var correct = 0
    var active = true
    var lastItemId: String? = null
}

/** A word in the learner's own vocabulary and how the dictionary practice has gone with it. */
class VocabWord(val lemmaId: String, val source: String, val firstSeenAt: Long = System.currentTimeMillis()) {
    var stage = 0
    var timesSeen = 0
    var timesCorrect = 0
    var nextReviewAt: Long? = firstSeenAt // a new word is due at once; null once mastered (no review left)
}

class PracticeSession(val id: String, val difficulty: String, val lemmaIds: List<String>) {
    var index = 0
    var answered = 0
    var correct = 0
}

class Notification(
    val id: String,
    val type: String,
    val title: String,
    val body: String,
    val actionType: String?,
    val actionPayload: String?,
    val createdAt: Long = System.currentTimeMillis(),
    @Volatile var isRead: Boolean = false,
)

/** [syncedDailyXp]: the daily XP target of the settings the app synced, null while it holds none. */
class Learner(val localId: String, private val settings: AppSettings, private val syncedDailyXp: () -> Int? = { null }) {
    val progress = ConcurrentHashMap<String, ItemProgress>()
    val xpByDay = ConcurrentHashMap<LocalDate, Int>()
    val newItemsByDay = ConcurrentHashMap<LocalDate, Int>()
    val reviewsByDay = ConcurrentHashMap<LocalDate, Int>()
    val frozenDays: MutableSet<LocalDate> = ConcurrentHashMap.newKeySet()
    val celebrated: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    val notified: MutableSet<String> = ConcurrentHashMap.newKeySet()
    val sessions = ConcurrentHashMap<String, CourseSession>()            // by course id
    val sessionDays = ConcurrentHashMap<String, MutableSet<LocalDate>>()  // course id -> days a session was completed
    val startedCourses = CopyOnWriteArrayList<String>()
    val grammarAnswers = ConcurrentHashMap<String, Boolean>()            // exercise id -> last answer right
    val vocabulary = ConcurrentHashMap<String, VocabWord>()               // by lemma id
    val practiceSessions = ConcurrentHashMap<String, PracticeSession>()
    @Volatile var dictionaryImportedAt: Long? = null
    val notifications = CopyOnWriteArrayList<Notification>()
    val checklistDone: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @Volatile var checklistDismissed = false
    @Volatile var checklistRewarded = false
    @Volatile var verbGamesPlayed = 0
    val targetDailyXp get() = syncedDailyXp() ?: settings.dailyGoalXp
    val freezesLeft get() = settings.freezes - frozenDays.size

    fun itemProgress(itemId: String) = progress.getOrPut(itemId) { ItemProgress(itemId) }

    fun startCourse(courseId: String) {
        if (courseId !in startedCourses) startedCourses += courseId
    }

    /** Books XP on today; a new item and a review count towards the day's totals too (a game, isNewItem null, counts no item). */
    fun addActivity(xp: Int, isNewItem: Boolean?) {
        val day = today()
        val goalMetBefore = (xpByDay[day] ?: 0) >= targetDailyXp
        xpByDay.merge(day, xp, Int::plus)
        if (isNewItem == true) newItemsByDay.merge(day, 1, Int::plus) else if (isNewItem == false) reviewsByDay.merge(day, 1, Int::plus)
        if (!goalMetBefore && (xpByDay[day] ?: 0) >= targetDailyXp) {
            notify("daily-goal-$day", "DAILY_GOAL_MET", "Daily goal reached", "You earned $targetDailyXp XP today. Gwres da!", null, null)
        }
        val streak = currentStreak()
        settings.milestones.filter { it <= streak }.forEach { milestone ->
            notify("streak-$milestone", "STREAK_MILESTONE", "$milestone-day streak", "You have learned Cornish $milestone days in a row.",
                "OPEN_STREAK", """{"milestone":$milestone}""")
        }
    }

    private fun activeOn(day: LocalDate) = (xpByDay[day] ?: 0) > 0 || (newItemsByDay[day] ?: 0) + (reviewsByDay[day] ?: 0) > 0 || day in frozenDays

    /** Days in a row with activity (or a freeze) up to today; a day not yet active today does not break it. */
    fun currentStreak(): Int {
        var day = today().let { if (activeOn(it)) it else it.minusDays(1) }
        var count = 0
        while (activeOn(day)) { count++; day = day.minusDays(1) }
        return count
    }

    fun longestStreak(): Int {
        val days = (xpByDay.keys + frozenDays + newItemsByDay.keys + reviewsByDay.keys).filter(::activeOn).toSortedSet()
        var best = 0
        var run = 0
        var previous: LocalDate? = null
        for (day in days) {
            run = if (previous != null && previous.plusDays(1) == day) run + 1 else 1
            best = maxOf(best, run)
            previous = day
        }
        return best
    }

    fun uncelebratedMilestones(): List<Int> {
        val best = maxOf(currentStreak(), longestStreak())
        return settings.milestones.filter { it <= best && it !in celebrated }
    }

    /** Adds a notification once per [key]. */
    fun notify(key: String, type: String, title: String, body: String, actionType: String?, actionPayload: String?) {
        if (!notified.add(key)) return
        notifications.add(0, Notification(UUID.randomUUID().toString(), type, title, body, actionType, actionPayload))
    }
}

/** Lower-cased, trimmed, with punctuation and runs of spaces removed: how typed answers are compared. */
fun normalizeAnswer(text: String): String =
    text.lowercase().replace(Regex("[\\p{Punct}¿¡’‘]"), " ").replace(Regex("\\s+"), " ").trim()

/** The string (or number) at [key], null when absent or JSON null. */
fun JsonElement.str(key: String): String? = (jsonObject[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content
