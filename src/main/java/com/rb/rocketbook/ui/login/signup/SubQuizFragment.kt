/*
 * An open subclass of QuizFragment that adds no behaviour of its own.
 */
package com.rb.rocketbook.ui.login.signup

class SubQuizFragment: QuizFragment()
