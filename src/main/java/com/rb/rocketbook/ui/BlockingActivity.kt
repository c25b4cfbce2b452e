package com.rb.rocketbook.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rb.rocketbook.R

/**
 * The screen a rooted or test-signed device is sent to from the start: it only says that the app
 * can't run here.
 */
class BlockingActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blocking)
    }
}
