/*
 * Holds the screen state for browsing grammar rules, reading one rule, answering its exercises and
 * viewing progress, as five read-only state flows plus a one-shot navigation event flow. Each
 * public action sets a loading or submitting flag at once, then launches a coroutine on the
 * ViewModel scope that calls the API service and writes either the result or an AppError back into
 * the matching state. Most failures also record which operation failed, and retry() re-runs that
 * operation after clearing every error. Paging keeps two job handles so that a fresh load can
 * cancel an in-flight page request.
 */
package com.belnenia.kwysva.grammar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belnenia.kwysva.errors.toLoggedAppError
import com.belnenia.kwysva.model.AppError
import com.belnenia.kwysva.model.GrammarCategory
import com.belnenia.kwysva.model.GrammarExerciseData
import com.belnenia.kwysva.model.GrammarExerciseSubmitRequest
import com.belnenia.kwysva.network.GrammarApiService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class GrammarViewModel(
    private val grammarApiService: GrammarApiService = GrammarApiService(),
    /** When `true`, exercise answers for the opened rule are tracked as an assignment visit. */
    private val forAssignment: Boolean = false
) : ViewModel() {

    private val _referenceState = MutableStateFlow(GrammarReferenceState())
    val referenceState: StateFlow<GrammarReferenceState> = _referenceState.asStateFlow()

    private val _ruleDetailState = MutableStateFlow(GrammarRuleDetailState())
    val ruleDetailState: StateFlow<GrammarRuleDetailState> = _ruleDetailState.asStateFlow()

    private val _exerciseState = MutableStateFlow(GrammarExerciseState())
    val exerciseState: StateFlow<GrammarExerciseState> = _exerciseState.asStateFlow()

    /**
     * Stays null unless forAssignment is set and a rule detail has loaded; after that, each
     * successful answer submission records its outcome here.
     */
    private val _assignmentVisit = MutableStateFlow<GrammarAssignmentVisit?>(null)
    val assignmentVisit: StateFlow<GrammarAssignmentVisit?> = _assignmentVisit.asStateFlow()

    private val _progressState = MutableStateFlow(GrammarProgressState())
    val progressState: StateFlow<GrammarProgressState> = _progressState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped, so the
     * screen must be collecting before it triggers navigation.
     */
    private val _navigationEvents = MutableSharedFlow<GrammarNavigationEvent>()
    val navigationEvents: SharedFlow<GrammarNavigationEvent> = _navigationEvents.asSharedFlow()

    /**
     * Any launch that passes this handler reports an uncaught failure into the reference state,
     * even when the failure came from rule detail, exercise or progress work.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        _referenceState.update {
            it.copy(isLoading = false, error = exception.toLoggedAppError("GrammarViewModel", "Unexpected error"))
        }
    }

    // Track the last failed operation for retry functionality
    private var lastFailedOperation: FailedOperation? = null

    /**
     * Each case carries what is needed to repeat the call; SubmitAnswer keeps the whole request,
     * so a retry resends the same trimmed answer.
     */
    private sealed class FailedOperation {
        data object LoadRules : FailedOperation()
        data class LoadRuleDetail(val ruleId: String) : FailedOperation()
        data class SubmitAnswer(val request: GrammarExerciseSubmitRequest) : FailedOperation()
        data object LoadProgress : FailedOperation()
    }

    // Grammar Reference
    private var loadMoreJob: Job? = null
    private var loadRulesJob: Job? = null

    /**
     * Starts the list over from page 0 with the current filters, replacing whatever rules were
     * shown.
     */
    fun loadGrammarRules() {
        // Cancelling both jobs first keeps a late page from an older filter from being appended
        // to, or overwriting, the new first page.
        loadMoreJob?.cancel()
        loadRulesJob?.cancel()
        // The snapshot is taken before the update, but setCategory and setDifficulty write their
        // filter first, so the new filter is already in it.
        val currentState = _referenceState.value
        _referenceState.update { it.copy(isLoading = true, currentPage = 0, error = null) }
        
        loadRulesJob = viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val response = grammarApiService.getGrammarRules(
                    category = currentState.selectedCategory,
                    difficulty = currentState.selectedDifficulty,
                    page = 0,
                    size = currentState.pageSize
                )
                
                // For example, 20 rules returned with a total of 45 gives hasNext = true.
                val hasNext = response.rules.size.toLong() < response.total
                
                _referenceState.update { 
                    it.copy(
                        isLoading = false, 
                        rules = response.rules, 
                        total = response.total,
                        hasNext = hasNext
                    ) 
                }
                lastFailedOperation = null
            } catch (e: CancellationException) {
                // CancellationException is itself an Exception, so without this rethrow the
                // generic branch below would turn a cancelled load into an error message.
                throw e
            } catch (e: AppError) {
                _referenceState.update { it.copy(isLoading = false, error = e) }
                lastFailedOperation = FailedOperation.LoadRules
            } catch (e: Exception) {
                _referenceState.update {
                    it.copy(isLoading = false, error = e.toLoggedAppError("GrammarViewModel", "Failed to load grammar rules"))
                }
                lastFailedOperation = FailedOperation.LoadRules
            }
        }
    }
    
    /**
     * Ignored while a first load or another page load is running, or when no further page exists.
     */
    fun loadMoreGrammarRules() {
        val currentState = _referenceState.value
        if (currentState.isLoadingMore || !currentState.hasNext || currentState.isLoading) return
        
        _referenceState.update { it.copy(isLoadingMore = true) }
        
        loadMoreJob = viewModelScope.launch(coroutineExceptionHandler) {
            try {
                // The page number comes from the snapshot; currentPage only advances once the page
                // has arrived.
                val nextPage = currentState.currentPage + 1
                val response = grammarApiService.getGrammarRules(
                    category = currentState.selectedCategory,
                    difficulty = currentState.selectedDifficulty,
                    page = nextPage,
                    size = currentState.pageSize
                )
                // Continuing the example, 20 existing rules plus 20 new ones gives 40 < 45, so
                // hasNext stays true; a final page of 5 makes 45, which ends paging.
                val combinedRules = currentState.rules + response.rules
                _referenceState.update {
                    it.copy(
                        isLoadingMore = false,
                        rules = combinedRules,
                        total = response.total,
                        currentPage = nextPage,
                        hasNext = combinedRules.size.toLong() < response.total
                    )
                }
            } catch (e: CancellationException) {
                // A fresh load cancelled this page; release the flag and let cancellation propagate
                _referenceState.update { it.copy(isLoadingMore = false) }
                throw e
            } catch (e: AppError) {
                // Failures here do not set lastFailedOperation, so retry() does not repeat a page
                // load.
                _referenceState.update { it.copy(isLoadingMore = false, error = e) }
            } catch (e: Exception) {
                _referenceState.update {
                    it.copy(isLoadingMore = false, error = e.toLoggedAppError("GrammarViewModel", "Failed to load more grammar rules"))
                }
            }
        }
    }

    /**
     * Changing the category resets paging and reloads from the first page; setDifficulty below
     * does the same, and null clears the filter.
     */
    fun setCategory(category: GrammarCategory?) {
        _referenceState.update { it.copy(selectedCategory = category, currentPage = 0) }
        loadGrammarRules()
    }

    fun setDifficulty(difficulty: Int?) {
        _referenceState.update { it.copy(selectedDifficulty = difficulty, currentPage = 0) }
        loadGrammarRules()
    }

    // Rule Detail
    fun loadRuleDetail(ruleId: String) {
        // Replacing the whole state removes the previous rule's detail while the new one loads.
        _ruleDetailState.update { GrammarRuleDetailState(isLoading = true) }
        
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val detail = grammarApiService.getGrammarRuleDetail(ruleId)
                _ruleDetailState.update { GrammarRuleDetailState(detail = detail) }
                // The visit is created only once for each ViewModel, so a later rule detail load
                // does not replace its exercise list.
                if (forAssignment && _assignmentVisit.value == null) {
                    _assignmentVisit.value = GrammarAssignmentVisit(
                        exerciseIds = detail.exercises.map { it.id }
                    )
                }
                lastFailedOperation = null
            } catch (e: AppError) {
                _ruleDetailState.update { GrammarRuleDetailState(error = e) }
                lastFailedOperation = FailedOperation.LoadRuleDetail(ruleId)
            } catch (e: Exception) {
                _ruleDetailState.update {
                    GrammarRuleDetailState(error = e.toLoggedAppError("GrammarViewModel", "Failed to load rule detail"))
                }
                lastFailedOperation = FailedOperation.LoadRuleDetail(ruleId)
            }
        }
    }

    // Exercise
    fun setCurrentExercise(exercise: GrammarExerciseData) {
        // Starting from a fresh state drops any answer, result or error left over from the
        // previous exercise.
        _exerciseState.update { GrammarExerciseState(currentExercise = exercise) }
    }

    fun updateAnswer(answer: String) {
        _exerciseState.update { it.copy(userAnswer = answer) }
    }

    fun submitExerciseAnswer() {
        // Returns without any feedback when no exercise is set or the trimmed answer is blank.
        val exercise = _exerciseState.value.currentExercise ?: return
        val answer = _exerciseState.value.userAnswer.trim()
        
        if (answer.isBlank()) return

        val request = GrammarExerciseSubmitRequest(
            exerciseId = exercise.id,
            ruleId = exercise.ruleId,
            answer = answer
        )

        _exerciseState.update { it.copy(isSubmitting = true, error = null) }

        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val result = grammarApiService.submitExerciseAnswer(request)
                _exerciseState.update { it.copy(isSubmitting = false, result = result) }
                // The update is a no-op while no visit exists, because it stays null.
                _assignmentVisit.update { it?.answered(request.exerciseId, result.correct) }
                lastFailedOperation = null
            } catch (e: AppError) {
                _exerciseState.update { it.copy(isSubmitting = false, error = e) }
                lastFailedOperation = FailedOperation.SubmitAnswer(request)
            } catch (e: Exception) {
                _exerciseState.update {
                    it.copy(isSubmitting = false, error = e.toLoggedAppError("GrammarViewModel", "Failed to submit answer"))
                }
                lastFailedOperation = FailedOperation.SubmitAnswer(request)
            }
        }
    }

    fun resetExercise() {
        // Clears the exercise as well as the answer, so setCurrentExercise must be called again
        // before submitting.
        _exerciseState.update { GrammarExerciseState() }
    }

    // Progress
    fun loadProgress() {
        // On success or failure the whole state is replaced, so old progress stays visible only
        // while loading.
        _progressState.update { it.copy(isLoading = true, error = null) }
        
        viewModelScope.launch(coroutineExceptionHandler) {
            try {
                val progress = grammarApiService.getGrammarProgress()
                _progressState.update { GrammarProgressState(progress = progress) }
                lastFailedOperation = null
            } catch (e: AppError) {
                _progressState.update { GrammarProgressState(error = e) }
                lastFailedOperation = FailedOperation.LoadProgress
            } catch (e: Exception) {
                _progressState.update {
                    GrammarProgressState(error = e.toLoggedAppError("GrammarViewModel", "Failed to load progress"))
                }
                lastFailedOperation = FailedOperation.LoadProgress
            }
        }
    }

    // Navigation
    fun navigateToRuleDetail(ruleId: String) {
        // Emitting suspends, so it runs in its own coroutine to keep this callable from
        // non-suspending UI code.
        viewModelScope.launch {
            _navigationEvents.emit(GrammarNavigationEvent.NavigateToRuleDetail(ruleId))
        }
    }

    fun navigateBack() {
        viewModelScope.launch {
            _navigationEvents.emit(GrammarNavigationEvent.NavigateBack)
        }
    }

    // Error handling
    fun clearError() {
        // Clears errors in all four states at once, not just the one that failed.
        _referenceState.update { it.copy(error = null) }
        _ruleDetailState.update { it.copy(error = null) }
        _exerciseState.update { it.copy(error = null) }
        _progressState.update { it.copy(error = null) }
        lastFailedOperation = null
    }

    /**
     * Retry the last failed operation.
     * This re-queues the exact operation that failed.
     */
    fun retry() {
        // Read before clearError(), which sets lastFailedOperation back to null.
        val operation = lastFailedOperation
        clearError()
        
        when (operation) {
            is FailedOperation.LoadRules -> loadGrammarRules()
            is FailedOperation.LoadRuleDetail -> loadRuleDetail(operation.ruleId)
            is FailedOperation.SubmitAnswer -> {
                // Restore the user's answer before retrying
                _exerciseState.update { 
                    // submitExerciseAnswer() rebuilds its request from state, so the answer is put
                    // back here, while the exercise id and rule id come from whichever exercise is
                    // current at that moment.
                    it.copy(userAnswer = operation.request.answer) 
                }
                submitExerciseAnswer()
            }
            is FailedOperation.LoadProgress -> loadProgress()
            // Nothing failed since the last success or clearError(), so retry does nothing.
            null -> { /* No operation to retry */ }
        }
    }

}
