package com.example.test.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the category screens.
 */
abstract class BaseActivity : AppCompatActivity()
