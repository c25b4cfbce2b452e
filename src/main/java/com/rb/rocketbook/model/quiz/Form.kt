/*
 * Represents one quiz screen: a title, a default button label and its Options, which may
 * themselves hold nested Forms. writeToParcel writes the title, the label and the option count,
 * then each Option in place with no presence flag. Creator.createFromParcel reads the count and
 * hands each Option back to Option.CREATOR, recursing through any nested forms.
 */
package com.rb.rocketbook.model.quiz

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Form(
    val title: String,
    val defaultButtonText: String,
    val options: List<Option> = emptyList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(defaultButtonText)
        // The count must come before the options so the reader knows how many Option records to
        // decode.
        parcel.writeInt(options.size)
        options.forEach { item ->
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Form> = Creator()

        /**
         * Declared as a getter, so each access builds a new Form with placeholder text and no
         * options.
         */
        val EMPTY: Form
            get() = Form(
                title = "empty",
                defaultButtonText = "empty",
            )
    }

    class Creator : Parcelable.Creator<Form> {
        override fun createFromParcel(parcel: Parcel): Form {
            return Form(
                parcel.readString()!!,
                parcel.readString()!!,
                ArrayList<Option>().apply {
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        add(Option.CREATOR.createFromParcel(parcel))
                    }
                })
        }

        override fun newArray(size: Int): Array<Form?> {
            return arrayOfNulls(size)
        }
    }
}
