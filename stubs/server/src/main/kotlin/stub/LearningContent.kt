// Part of the stand-in for the app's backend: the courses, lessons and items of seed/learning.json,
// and what a learner's progress makes of them (mastered items, completed and unlocked lessons).
package stub

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long

/** Stages an item goes through; it is mastered once past the last. */
const val ITEM_STAGES = 5

class Item(
    val id: String,
    val type: String,
    val cornish: String,
    val english: String,
    val alternatives: List<String>,
    val note: String?,
    val partOfSpeech: String?,
    val entryIds: List<String>,
    val order: Int,
) {
    lateinit var lesson: Lesson
    val englishAnswers get() = listOf(english) + alternatives
}

class Lesson(val id: String, val name: String, val nameEn: String, val description: String?, val accentColor: String?, val order: Int, val items: List<Item>) {
    lateinit var course: Course
    fun shownName(lang: String) = if (lang.startsWith("kw")) name else nameEn
}

class Course(
    val id: String,
    val name: String,
    val nameEn: String,
    val description: String,
    val emoji: String?,
    val accentColor: String,
    val instructions: String?,
    val creator: JsonObject?,
    val tags: List<String>,
    val createdAt: Long,
    val lessons: List<Lesson>,
) {
    val items get() = lessons.flatMap { it.items }
    fun shownName(lang: String) = if (lang.startsWith("kw")) name else nameEn
}

class LearningContent(val courses: List<Course>) {
    val items: Map<String, Item> = courses.flatMap { it.items }.associateBy { it.id }
    fun course(id: String?) = courses.firstOrNull { it.id == id }
    fun lesson(id: String?) = courses.flatMap { it.lessons }.firstOrNull { it.id == id }
}

fun Store.content(): LearningContent = area("learning-content") {
    LearningContent(seed.section("learning").objects("courses").map { c ->
        val lessons = c.objects("lessons").mapIndexed { li, l ->
            Lesson(
                l.str("id")!!, l.str("name")!!, l.str("nameEn") ?: l.str("name")!!, l.str("description"), l.str("accentColor"), li + 1,
                l.objects("items").mapIndexed { ii, i ->
                    Item(
                        i.str("id")!!, i.str("type") ?: "WORD", i.str("cornish")!!, i.str("english")!!,
                        i.strings("alternatives"), i.str("note"), i.str("partOfSpeech"), i.strings("entryIds"), ii + 1,
                    )
                },
            ).also { lesson -> lesson.items.forEach { it.lesson = lesson } }
        }
        Course(
            c.str("id")!!, c.str("name")!!, c.str("nameEn") ?: c.str("name")!!, c.str("description") ?: "", c.str("emoji"),
            c.str("accentColor") ?: "#4A9B9B", c.str("instructions"), c["creator"]?.jsonObject, c.strings("tags"),
            c["createdAt"]?.jsonPrimitive?.long ?: 0L, lessons,
        ).also { course -> lessons.forEach { it.course = course } }
    })
}

fun JsonObject.strings(key: String): List<String> = this[key]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList()

// What the learner's progress makes of the content.

fun Learner.mastered(item: Item) = (progress[item.id]?.stage ?: 0) >= ITEM_STAGES
fun Learner.masteredCount(items: List<Item>) = items.count { mastered(it) }
fun Learner.completed(lesson: Lesson) = lesson.items.all { mastered(it) }
fun Learner.started(lesson: Lesson) = lesson.items.any { (progress[it.id]?.timesSeen ?: 0) > 0 }
fun Learner.unlocked(lesson: Lesson) = lesson.order == 1 || completed(lesson.course.lessons[lesson.order - 2]) || started(lesson)
fun Learner.firstIncomplete(course: Course): Lesson? = course.lessons.firstOrNull { !completed(it) }
fun Learner.courseProgress(course: Course): Double =
    course.items.let { items -> if (items.isEmpty()) 0.0 else masteredCount(items).toDouble() / items.size }
fun Learner.hasStarted(course: Course) = course.id in startedCourses || course.items.any { progress.containsKey(it.id) }

/** Days in a row, up to today or yesterday, on which the learner completed a session of the course. */
fun Learner.courseStreak(courseId: String): Int {
    val days = sessionDays[courseId] ?: return 0
    var day = today().let { if (it in days) it else it.minusDays(1) }
    var count = 0
    while (day in days) { count++; day = day.minusDays(1) }
    return count
}

/** Where each dictionary entry of the item stands in its Cornish text, so the app can link the words. */
fun Store.links(item: Item): List<Map<String, Any?>> = item.entryIds.mapNotNull { entryId ->
    val headword = dictionary().entry(entryId)?.cornish ?: return@mapNotNull null
    val start = item.cornish.indexOf(headword, ignoreCase = true)
    if (start < 0) null else mapOf("startIndex" to start, "endIndex" to start + headword.length, "dictionaryEntryId" to entryId)
}
