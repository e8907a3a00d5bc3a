/*
 * Maps the four style views to styles by their position and closes on the first tap, returning the
 * chosen style.
 */
package com.ixsavo.app.component

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.bs.remote.duoneng.R
import com.app.main.base.BaseActivity

/** Shows call styles 1 to 4 with the passed "style" marked; a tap returns 103 with "selectStyle". */
class CallStylePickerActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_call_style_picker

    override fun initView(savedInstanceState: Bundle?) {
        val style = intent.getIntExtra("style", 0)
        listOf(R.id.tv_call_style_1, R.id.tv_call_style_2, R.id.tv_call_style_3, R.id.tv_call_style_4)
            .forEachIndexed { index, id ->
                findViewById<TextView>(id).apply {
                    // The style is position + 1: the third view is style 3; the default 0 marks
                    // none.
                    isSelected = index + 1 == style
                    setOnClickListener {
                        // The chosen style goes back under result code 103, and the screen closes
                        // right after.
                        setResult(103, Intent().putExtra("selectStyle", index + 1))
                        finish()
                    }
                }
            }
    }
}
