/*
 * Builds the screen fixtures for the onboarding wizard and the sign-in, sign-up and email
 * verification screens. Each fixture pairs a stable id and a readable title with the shared area
 * label and a block that builds the screen from fixed inputs. Onboarding fixtures differ only in
 * the OnboardingState they hand to the wizard. Authentication fixtures pass the do-nothing action
 * objects and null sign-in helpers. The combined list is built lazily on first access and then
 * reused, with the onboarding fixtures first.
 */
package com.belnenia.kwysva.qa.screens

import authentication.AuthenticationForm
import com.belnenia.kwysva.authentication.EmailVerificationForm
import com.belnenia.kwysva.authentication.VerificationEmailSendError
import com.belnenia.kwysva.onboarding.OnboardingError
import com.belnenia.kwysva.onboarding.OnboardingState
import com.belnenia.kwysva.onboarding.OnboardingWizardContent
import com.belnenia.kwysva.qa.ScreenFixture
import com.belnenia.patron.Yeth

/**
 * Passed as the area argument of every fixture in this file.
 */
const val ONBOARDING_AREA = "Onboarding and sign-in"

/** The onboarding wizard steps, then sign in, sign up and email verification. */
val onboardingAuthScreenFixtures: List<ScreenFixture> by lazy { onboardingFixtures() + authFixtures() }

/**
 * Each entry pins one wizard step. Extra fields show a picked value, loading, an error or long
 * content, and steps 4 and 5 appear in several variants.
 */
private fun onboardingFixtures(): List<ScreenFixture> = listOf(
    onboarding(
        "onboarding-welcome",
        "Onboarding 1: welcome",
        OnboardingState(step = 1),
    ),
    onboarding(
        "onboarding-motivation",
        "Onboarding 2: motivation, one picked",
        OnboardingState(step = 2, motivation = "heritage"),
    ),
    onboarding(
        "onboarding-daily-goal",
        "Onboarding 3: daily goal",
        OnboardingState(step = 3, dailyGoal = 10),
    ),
    onboarding(
        "onboarding-courses-loading",
        "Onboarding 4: courses loading",
        OnboardingState(step = 4, isLoading = true),
    ),
    onboarding(
        "onboarding-courses-error",
        "Onboarding 4: courses failed to load",
        OnboardingState(step = 4, error = OnboardingError.LOAD_COURSES),
    ),
    onboarding(
        "onboarding-courses",
        "Onboarding 4: pick a course, long names",
        OnboardingState(
            step = 4,
            selectedCourseId = "qa-animals",
            browseCourses = listOf(qaLongBrowseCourse) + qaBrowseCourses,
        ),
    ),
    onboarding(
        "onboarding-preferences",
        "Onboarding 5: language and theme",
        OnboardingState(step = 5),
    ),
    onboarding(
        "onboarding-preferences-cornish-submitting",
        "Onboarding 5: Cornish and night picked, finishing",
        OnboardingState(
            step = 5,
            isLoading = true,
            appLanguage = Yeth.Kernewek,
            theme = "night",
        ),
    ),
    onboarding(
        "onboarding-preferences-save-error",
        "Onboarding 5: saving preferences failed (LC-502)",
        OnboardingState(step = 5, error = OnboardingError.SAVE_PREFERENCES),
    ),
)

/**
 * The state is captured by the lambda, so every build of this fixture uses the same value.
 */
private fun onboarding(id: String, title: String, state: OnboardingState) =
    ScreenFixture(id, title, ONBOARDING_AREA) {
        // The eight empty lambdas are passed positionally for the wizard's remaining parameters,
        // so each of those callbacks does nothing.
        OnboardingWizardContent(state, {}, {}, {}, {}, {}, {}, {}, {})
    }

/**
 * Sign in and sign up share the same stub actions and differ only in initialSignInMode.
 */
private fun authFixtures(): List<ScreenFixture> = listOf(
    ScreenFixture("sign-in", "Sign in (email, no social buttons)", ONBOARDING_AREA) {
        // Null helpers mean no Google or Apple sign-in helper is supplied, which matches the
        // title's "no social buttons".
        AuthenticationForm(actions = NoAuthActions, googleSignInHelper = null, appleSignInHelper = null, initialSignInMode = true)
    },
    ScreenFixture("sign-up", "Create account (email, no social buttons)", ONBOARDING_AREA) {
        // Identical to the sign-in fixture except that initialSignInMode is false, the mode the
        // title calls create account.
        AuthenticationForm(actions = NoAuthActions, googleSignInHelper = null, appleSignInHelper = null, initialSignInMode = false)
    },
    verify("email-verification", "Email verification", "kerensa@example.org", error = null),
    verify(
        "email-verification-rate-limited",
        "Email verification: resend rate-limited",
        "kerensa@example.org",
        VerificationEmailSendError.RATE_LIMITED,
    ),
    verify(
        "email-verification-long-email",
        "Email verification: send failed, long address",
        "morwenna.pengelly-trewhella.of.porthkurnow@a-very-long-domain-name.example.org",
        VerificationEmailSendError.OTHER,
    ),
)

/**
 * A null error gives the plain verification screen. A non-null value, for example RATE_LIMITED, is
 * passed as the initial send error.
 */
private fun verify(id: String, title: String, email: String, error: VerificationEmailSendError?) =
    ScreenFixture(id, title, ONBOARDING_AREA) {
        // NoEmailVerificationActions never invokes the completions for checking or resending, and
        // its other actions do nothing.
        EmailVerificationForm(email = email, initialVerificationEmailError = error, actions = NoEmailVerificationActions)
    }
