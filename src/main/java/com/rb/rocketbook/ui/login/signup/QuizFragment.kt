/*
 * Shows one signup question: the form's title, its answers in a list, and a submit button. Each
 * Option becomes an Answer that carries a tree of Actions. performAction walks that tree to log
 * analytics, advance the signup step, open a URL, push a nested quiz or await authentication.
 * Button-style answers only mark a selection for the submit button to run, while plain answers run
 * at once. DeferredActions wait in pendingActions until the next onResume, and the selected index
 * survives state saving.
 */
package com.rb.rocketbook.ui.login.signup

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.viewBindingOrNull
import com.rb.rocketbook.databinding.LoginQuestionFragmentBinding
import com.rb.rocketbook.manager.SignupManager.SignupStep
import com.rb.rocketbook.model.quiz.Form
import com.rb.rocketbook.model.quiz.Option
import com.rb.rocketbook.ui.custom.view.recyclerview.RecyclerViewAnimators
import com.rb.rocketbook.ui.login.UserAuthActivity
import com.rb.rocketbook.ui.login.signup.QuizFragment.Action.AuthAction
import com.rb.rocketbook.ui.login.signup.QuizFragment.Action.DeferredAction
import com.rb.rocketbook.ui.login.signup.QuizFragment.Action.FormAction
import com.rb.rocketbook.ui.login.signup.QuizFragment.Action.ListAction
import com.rb.rocketbook.ui.login.signup.QuizFragment.Action.NextStepAction
import com.rb.rocketbook.ui.login.signup.QuizFragment.Action.UrlAction
import com.rb.rocketbook.util.BundleHelper
import com.rb.rocketbook.util.Navigator
import lifecycle.launchSuspend
import navigation.FragmentFactory
import res.Layouts
import java.util.LinkedList
import javax.inject.Inject

open class QuizFragment: BindingFragment<LoginQuestionFragmentBinding>() {

	companion object {
		private const val ARG_FORM       = "form"
		private const val ARG_NEXT_STEP  = "nextStep"
	}

	private fun interface AnswerListener {
		fun onAnswerSelected(answer: Answer)
	}

	/**
	 * Actions form a tree: ListAction groups children and DeferredAction postpones one, so one
	 * answer can trigger several effects in a fixed order.
	 */
	abstract class Action {

		class FormAction(
			val form: Form
		): Action()

		class AuthAction : Action()

		class ListAction(
			val actions: List<Action>
		): Action() {

			constructor(vararg actions: Action): this(actions.toList())
		}

		/**
		 * The wrapped action is queued in pendingActions and runs on the next onResume, not when
		 * performed.
		 */
		class DeferredAction(
			val action: Action
		): Action()

		class NextStepAction(
			val nextStep: SignupStep?
		): Action()

		class UrlAction(
			val url: String
		): Action()
	}

	/**
	 * The vararg constructor wraps the actions in a ListAction, so they run in the order they are
	 * passed.
	 */
	private open class Answer(val text: String,
	                          val action: Action
	) {

		constructor(text: String, vararg actions: Action):
			this(text, ListAction(*actions))
	}

	private open class ButtonAnswer(text: String,
	                                val buttonText: String?,
	                                action: Action
	): Answer(
		text, action
	) {
		constructor(text: String, buttonText: String?, vararg actions: Action):
			this(text, buttonText, ListAction(*actions))
	}

	/**
	 * Differs from ButtonAnswer only in view type 2, which selects the transparent layout.
	 */
	private class TransparentAnswer(text: String,
	                                buttonText: String?,
	                                vararg actions: Action
	): ButtonAnswer(
		text, buttonText, *actions
	)

	@Inject lateinit var analytics: Analytics

	private lateinit var adapter: AnswerAdapter
	/**
	 * Filled by DeferredAction and drained in onResume.
	 */
	private val pendingActions = LinkedList<Action>()

	/**
	 * Falls back to Form.EMPTY when there are no arguments or no form in them.
	 */
	private val form
		get() = arguments?.getParcelable<Form>(ARG_FORM) ?: Form.EMPTY

	private val nextStep
		get() = arguments?.getParcelable<SignupStep>(ARG_NEXT_STEP)

	/**
	 * For an option with an event and a URL but no form, the actions run as [event,
	 * NextStepAction, UrlAction, DeferredAction(AuthAction)]. With a form, no NextStepAction is
	 * made and FormAction runs last.
	 */
	private fun toAnswer(option: Option): Answer {
		val quizEvent = option.event?.let { event ->
			QuizEvent(event.name, event.properties.map { (k, v) -> QuizProperty(k, v) })
		}
		val formAction = option.form?.let { FormAction(it) }
		val urlAction = option.url?.let { UrlAction(it) }
		// Without a form the answer moves on to the next step and then authenticates;
		// after opening a URL the authentication waits until the fragment resumes
		val nextStepAction = if (formAction == null) NextStepAction(nextStep) else null
		val mainAction = formAction ?: if (urlAction != null) DeferredAction(AuthAction()) else AuthAction()

		return createAnswer(option,
			quizEvent,
			nextStepAction,
			urlAction,
			mainAction
		)
	}

	private fun createAnswer(option: Option,
	                         vararg actions: Action?
	): Answer {
		// Missing parts of the answer are dropped here rather than checked by each caller.
		val nonnullActions = actions.filterNotNull().toTypedArray()

		// SELECT options become selectable button answers, and every other type runs its action on
		// tap.
		return when (option.typeObj) {
			Option.Type.SELECT -> when (option.styleObj) {
				Option.Style.TRANSPARENT -> TransparentAnswer(option.name, option.buttonText, *nonnullActions)
				else -> ButtonAnswer(option.name, option.buttonText, *nonnullActions)
			}
			else -> Answer(option.name, *nonnullActions)
		}
	}

	/**
	 * ListAction recurses depth-first, so nested actions keep their order.
	 */
	private fun performAction(result: Action) {
		when (result) {
			is UrlAction -> Navigator.openUrl(this, result.url)
			is FormAction -> navigate(FragmentFactory.quiz().also {
				it.arguments.putParcelable(ARG_FORM, result.form)
				// The nested quiz gets this quiz's nextStep, so the chain still ends at the same
				// signup step.
				it.arguments.putParcelable(ARG_NEXT_STEP, nextStep)
			})
			is QuizEvent -> trackEvent(result)
			is QuizProperty -> trackProperty(result)
			is NextStepAction -> (activity as? UserAuthActivity)?.performNextStep(result.nextStep)
			is AuthAction -> launchSuspend { (activity as? UserAuthActivity)?.awaitResult() }
			is DeferredAction -> pendingActions.add(result.action)
			is ListAction -> result.actions.forEach { performAction(it) }
		}
	}

	/**
	 * Builds new Answer objects on every call. Selection is compared by identity, so it must be
	 * chosen from this same list.
	 */
	private fun refreshAnswers(selectedIndex: Int) {
		val answers = form.options.map{ toAnswer(it)}
		// A tapped button answer only becomes the selection and refreshes the submit button, while
		// other answers perform their action immediately.
		adapter.setListener { answer ->
			if(answer is ButtonAnswer) {
				adapter.submitAnswers(answers, answer)
				updateSubmitButton()
			}
			else performAction(answer.action)
		}
		// An index of -1 from onCreate, an out-of-range index, or an index that points at a
		// non-button answer all give no selection.
		val selectedAnswer = if(selectedIndex < 0 || selectedIndex >= answers.size)
			null
		else
			answers[selectedIndex] as? ButtonAnswer
		adapter.submitAnswers(answers, selectedAnswer)
	}

	private fun trackEvent(quizEvent: QuizEvent) {
		analytics.logEvent(quizEvent.name, quizEvent.properties.associate { it.key to it.value } )
	}

	private fun trackProperty(quizProperty: QuizProperty) {
		analytics.setProperty(quizProperty.key, quizProperty.value)
	}

	private fun updateSubmitButton() {
		// Returns quietly when there is no view, for example when it is called before the view
		// exists.
		with(viewBindingOrNull as LoginQuestionFragmentBinding? ?: return) {
			val selectedAnswer = adapter.selectedAnswer
			// The button is enabled only while an answer is selected. Its label is the answer's
			// buttonText, falling back to the form's default.
			submitButton.isEnabled = (selectedAnswer != null)
			submitButton.text = selectedAnswer?.buttonText ?: form.defaultButtonText
		}
	}

	override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> LoginQuestionFragmentBinding
		get() = LoginQuestionFragmentBinding::inflate

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The adapter is created before any view, so onViewCreated can attach it and restored
		// state can refill it.
		adapter = AnswerAdapter()
		refreshAnswers(-1)
	}

	override fun onResume() {
		super.onResume()
		updateSubmitButton()
		// The queue is copied and cleared before running, so actions deferred during this run wait
		// for the following resume.
		val actions = pendingActions.toList()
		pendingActions.clear()
		performAction(ListAction(actions))
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		val answers = adapter.currentList
		val selectedAnswer = adapter.selectedAnswer
		// indexOf finds the selected object in currentList. Nothing is saved when there is no
		// selection.
		val selectedIndex = selectedAnswer?.let { answers.indexOf(it) } ?: -1
		if(selectedIndex >= 0){
			outState.putInt("selectedIndex", selectedIndex)
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		with(binding) {
			title.text = form.title
			recyclerView.adapter = adapter
			recyclerView.itemAnimator = RecyclerViewAnimators.defaultAnimator()
			// Does nothing when no answer is selected.
			submitButton.setOnClickListener { adapter.selectedAnswer?.let { performAction(it.action) } }
		}
	}

	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)
		// Rebuilds the answers with the saved selection, only when an index was saved.
		BundleHelper.read(savedInstanceState).onInt("selectedIndex") { refreshAnswers(it) }
	}

	private class AnswerAdapter: ListAdapter<Answer, AnswerViewHolder>(object : DiffUtil.ItemCallback<Answer>() {
			/**
			 * No item ever matches an old one, so every submit rebinds all rows and refreshes
			 * their selected state.
			 */
			override fun areItemsTheSame(oldItem: Answer, newItem: Answer) = false
			override fun areContentsTheSame(oldItem: Answer, newItem: Answer) = oldItem === newItem
		}) {

		var selectedAnswer: ButtonAnswer? = null
			private set

		private var listener: AnswerListener? = null

		fun setListener(listener: AnswerListener) {
			this.listener = listener
		}

		fun submitAnswers(answers: List<Answer>, selected: ButtonAnswer?) {
			selectedAnswer = selected
			// A new list instance is needed because ListAdapter ignores a resubmitted identical
			// list.
			submitList(ArrayList(answers))
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
			val inflater = LayoutInflater.from(parent.context)
			val view = inflater.inflate(viewType.layoutRes, parent, false)
			return AnswerViewHolder(view)
		}

		override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
			val answer = getItem(position)
			// The listener is read at bind time, so it must be set before answers are submitted.
			holder.bind(answer, answer === selectedAnswer, listener)
		}

		override fun getItemViewType(position: Int): Int {
			val answer = getItem(position)
			return answer.viewType
		}

		// Must stay in step with viewType below: 1 is button, 2 is transparent, anything else is
		// default.
		private val Int.layoutRes: Int
			@LayoutRes get() = when (this) {
				1 -> Layouts.answerButton
				2 -> Layouts.answerTransparent
				else -> Layouts.answerDefault
			}

		private val Answer.viewType: Int
			get() = when (this) {
				is TransparentAnswer -> 2
				is ButtonAnswer -> 1
				else -> 0
			}
	}

	private class AnswerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
		/**
		 * Every answer layout must have a TextView as its root view.
		 */
		private val textView = itemView as TextView

		fun bind(answer: Answer,
		         selected: Boolean,
		         listener: AnswerListener?,
		) {
			with(textView) {
				text = answer.text
				onClick(listener, answer)
			}
			itemView.isSelected = selected
		}

		/**
		 * A click does nothing while no listener is set.
		 */
		private fun View.onClick(listener: AnswerListener?, answer: Answer) = setOnClickListener{ listener?.onAnswerSelected(answer) }
	}
}
