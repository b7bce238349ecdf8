package com.taltalia.eye.publico.base

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.R

/** A form of text fields and one button, built in code; the base of the account and protection password forms. */
abstract class FormBaseActivity : BaseActivity<ViewBinding, IPresenter>() {

    protected abstract val titleId: Int
    protected abstract val hints: List<Int>

    /** Sets up the field at index before it is shown (input type, filters). */
    protected abstract fun setUpField(index: Int, field: EditText)

    /** The button was pressed with these field texts (trimmed). */
    protected abstract fun submit(values: List<String>)

    lateinit var fields: List<EditText>
    lateinit var okButton: Button

    override fun createPresenter(): IPresenter = SimpleIPresenter

    override fun getViewBinding(): ViewBinding {
        val page = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        page.addView(TextView(this).apply { setText(titleId) })
        fields = hints.mapIndexed { i, hint ->
            EditText(this).apply {
                setHint(hint)
                setUpField(i, this)
                page.addView(this)
            }
        }
        okButton = Button(this).apply {
            setText(R.string.key_confirm)
            setOnClickListener { submit(fields.map { it.text.toString().trim() }) }
        }
        page.addView(okButton)
        return ViewBinding { page }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitle(titleId)
    }

    override fun setListener() {
    }

    override fun processLogic() {
    }
}
