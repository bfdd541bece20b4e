/*
 * Models the feedback form as either an editable draft, with its errors and submit flag, or a
 * finished submission.
 */
package com.belnenia.kwysva.feedback

import com.belnenia.kwysva.components.CompressedImage
import com.belnenia.kwysva.model.AppError

sealed interface FeedbackUiState {
  data class Editing(
    val type: String = "bug",
    val message: String = "",
    val screenshot: CompressedImage? = null,
    val submitting: Boolean = false,
    val messageError: String? = null,
    val submitError: AppError? = null,
  ) : FeedbackUiState

  /**
   * Carries no draft data, so the form's fields are gone once this state is set.
   */
  object Submitted : FeedbackUiState
}
