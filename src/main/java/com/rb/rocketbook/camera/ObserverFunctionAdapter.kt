/*
 * Turns a plain function into a LiveData Observer by passing each value straight to it. Equality
 * and hash follow the wrapped function, so two adapters around the same function count as the same
 * observer.
 */
package com.rb.rocketbook.camera

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(private val function: Function1<Any?, Unit>) :
	Observer<Any?>,
	FunctionAdapter {
	
	override fun getFunctionDelegate(): Function<*> = function
	override fun onChanged(value: Any?) = function.invoke(value)
	
	override fun equals(other: Any?): Boolean =
		other is Observer<*> && other is FunctionAdapter
				&& getFunctionDelegate() == other.getFunctionDelegate()
	
	override fun hashCode() = getFunctionDelegate().hashCode()
}
