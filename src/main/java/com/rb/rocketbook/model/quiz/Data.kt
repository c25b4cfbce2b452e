/*
 * Holds a default purchase-source quiz as a tree of Form and Option values, built entirely from
 * default constructor arguments. The top Form lists eight options. Six of them carry an Event
 * directly. The other two, naming a third-party website and a retail store, carry a nested Form
 * instead, and each of that form's seven options carries its own Event. Every Event in the tree
 * uses the same event name with a main_source property, plus a secondary_source property when the
 * choice is made inside a nested Form. Unlike Form, Option and Event, Data itself is not
 * Parcelable.
 */
package com.rb.rocketbook.model.quiz

/**
 * Because every parameter has a default, Data() with no arguments yields this quiz with version
 * "0", and callers can replace version or form by name. Only the last top-level option leaves type
 * unset, so it gets Type.NORMAL, and it alone carries a url; every other option in the tree is
 * SELECT. Top-level leaves set buttonText to "Submit" in place of the form's "Next" default.
 * Nested leaves set no buttonText, and each nested Form's defaultButtonText is "Submit". The two
 * nested "Other" entries use Style.TRANSPARENT, while the top-level "Other" keeps the default
 * style.
 */
data class Data(
    val version: String = "0",
    val form: Form = Form(
        title = "Where did you purchase your Zephyr product from?",
        defaultButtonText = "Next",
        options = listOf(
            Option(
                name = "zephyr-shop.example",
                type = Option.Type.SELECT.value,
                buttonText = "Submit",
                event = Event(
                    name = "Rocketbook_Product_Acquired",
                    properties = mapOf(
                        "main_source" to "zephyr-shop"
                    )
                ),
            ),
            Option(
                name = "Third-party website (e.g., Amazon)",
                type = Option.Type.SELECT.value,
                form = Form(
                    title = "From which website did you purchase your Zephyr?",
                    defaultButtonText = "Submit",
                    options = listOf(
                        Option(
                            name = "amazon.com",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Third-party website",
                                    "secondary_source" to "amazon.com"
                                )
                            ),
                        ),
                        Option(
                            name = "walmart.com",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Third-party website",
                                    "secondary_source" to "walmart.com"
                                )
                            )
                        ),
                        Option(
                            name = "target.com",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Third-party website",
                                    "secondary_source" to "target.com"
                                )
                            ),
                        ),
                        Option(
                            name = "staples.com",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Third-party website",
                                    "secondary_source" to "staples.com"
                                )
                            ),
                        ),
                        Option(
                            name = "officedepot.com",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Third-party website",
                                    "secondary_source" to "officedepot.com"
                                )
                            ),
                        ),
                        Option(
                            name = "bestbuy.com",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Third-party website",
                                    "secondary_source" to "bestbuy.com"
                                )
                            ),
                        ),
                        Option(
                            name = "Other",
                            type = Option.Type.SELECT.value,
                            style = Option.Style.TRANSPARENT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Third-party website",
                                    "secondary_source" to "Other"
                                )
                            )
                        )
                    )
                )
            ),
            Option(
                name = "Retail Store (e.g., Staples)",
                type = Option.Type.SELECT.value,
                form = Form(
                    title = "From which store did you purchase your Zephyr?",
                    defaultButtonText = "Submit",
                    options = listOf(
                        Option(
                            name = "Walmart",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Retail Store",
                                    "secondary_source" to "Walmart"
                                )
                            ),
                        ),
                        Option(
                            name = "Target",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Retail Store",
                                    "secondary_source" to "Target"
                                )
                            ),
                        ),
                        Option(
                            name = "Staples",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Retail Store",
                                    "secondary_source" to "Staples"
                                )
                            ),
                        ),
                        Option(
                            name = "Office Depot",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Retail Store",
                                    "secondary_source" to "Office Depot"
                                )
                            ),
                        ),
                        Option(
                            name = "Best Buy",
                            type = Option.Type.SELECT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Retail Store",
                                    "secondary_source" to "Best Buy"
                                )
                            ),
                        ),
                        Option(
                            name = "Other",
                            type = Option.Type.SELECT.value,
                            style = Option.Style.TRANSPARENT.value,
                            event = Event(
                                name = "Rocketbook_Product_Acquired",
                                properties = mapOf(
                                    "main_source" to "Retail Store",
                                    "secondary_source" to "Other"
                                )
                            )
                        )
                    )
                )
            ),
            Option(
                name = "Good Morning America Deals & Steals",
                type = Option.Type.SELECT.value,
                buttonText = "Submit",
                event = Event(
                    name = "Rocketbook_Product_Acquired",
                    properties = mapOf(
                        "main_source" to "Good Morning America Deals & Steals"
                    )
                )
            ),
            Option(
                name = "I received it as a gift",
                type = Option.Type.SELECT.value,
                buttonText = "Submit",
                event = Event(
                    name = "Rocketbook_Product_Acquired",
                    properties = mapOf(
                        "main_source" to "Gift"
                    )
                )
            ),
            Option(
                name = "It was provided by my school",
                type = Option.Type.SELECT.value,
                buttonText = "Submit",
                event = Event(
                    name = "Rocketbook_Product_Acquired",
                    properties = mapOf(
                        "main_source" to "Provided By School"
                    )
                )
            ),
            Option(
                name = "Other",
                type = Option.Type.SELECT.value,
                buttonText = "Submit",
                event = Event(
                    name = "Rocketbook_Product_Acquired",
                    properties = mapOf(
                        "main_source" to "Other"
                    )
                )
            ),
            Option(
                name = "I don't have a Zephyr notebook",
                buttonText = "Submit",
                event = Event(
                    name = "Rocketbook_Product_Acquired",
                    properties = mapOf(
                        "main_source" to "Don't have a Zephyr"
                    )
                ),
                url = "https://zephyr-shop.example"
            ),
        )
    )
)
