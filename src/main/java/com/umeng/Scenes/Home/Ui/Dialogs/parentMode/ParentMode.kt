/*
 * Builds a random arithmetic question with three answer buttons and reports through mCallBack
 * whether the pressed button holds the right answer. InitView must run first. It binds the views,
 * picks the question, fills the buttons and records correctAnswerIndex. OnClickAnswer compares the
 * pressed position against that index after closing the dialog.
 */
package com.umeng.Scenes.Home.Ui.Dialogs.parentMode

import android.widget.TextView
import com.tencent.interfaces.ICommonObject
import com.umeng.Infrastructure.UiComponents.Dialog.UiDialog
import java.util.Random

/**
 * 家长验证算术题弹窗
 */
class ParentMode: UiDialog() {
    private lateinit var titleText: TextView
    private lateinit var descText: TextView
    private lateinit var answerTexts: Array<TextView>
    var mCallBack: ICommonObject? = null
    /**
     * Position in answerTexts that holds the correct value, from 0 to 2.
     */
    var correctAnswerIndex: Int = 0
    var viewIndex: Int = 0

    fun InitView(index: Int, callBack: ICommonObject?) {
        mCallBack = callBack

        titleText = mView.findViewById(resourcesManager.GetIDByResourcesID("ui_title_text"))
        descText = mView.findViewById(resourcesManager.GetIDByResourcesID("dialog_desc_text"))

        // The three views stay in layout order, and requireNoNulls throws if any id does not
        // resolve to a view.
        answerTexts = arrayOf<TextView?>(
            mView.findViewById(resourcesManager.GetIDByResourcesID("text_answer1")),
            mView.findViewById(resourcesManager.GetIDByResourcesID("text_answer2")),
            mView.findViewById(resourcesManager.GetIDByResourcesID("text_answer3"))).requireNoNulls()

        titleText.textSize = 24.0f
        for (i in answerTexts.indices) {
            answerTexts[i].setOnClickListener { OnClickAnswer(i) }
        }

        val random = Random()
        // 0 adds, 1 subtracts, 2 multiplies and 3 divides. Operands run from 0 to 10, so every
        // correct answer lies between 0 and 100.
        val operatorIndex = random.nextInt(4)
        var descValue1 = 0
        var descValue2 = 0
        var operatorText = ""
        var answer1Value = -1
        when (operatorIndex) {
            0 -> {
                operatorText = "+"
                descValue1 = random.nextInt(11)
                descValue2 = random.nextInt(11)
                answer1Value = descValue1 + descValue2
            }
            1 -> {
                // Ordering the operands keeps subtraction results between 0 and 10.
                operatorText = "-"
                val a = random.nextInt(11)
                val b = random.nextInt(11)
                // 较大的数作为被减数
                if (b > a) {
                    descValue1 = b
                    descValue2 = a
                } else {
                    descValue1 = a
                    descValue2 = b
                }
                answer1Value = descValue1 - descValue2
            }
            2 -> {
                operatorText = "x"
                descValue1 = random.nextInt(11)
                descValue2 = random.nextInt(11)
                answer1Value = descValue1 * descValue2
            }
            3 -> {
                operatorText = "\u00F7"
                descValue2 = random.nextInt(11)
                // The dividend is the answer times the divisor, so the division is exact: divisor
                // 4 and answer 7 show "28 ÷ 4 = ?". A drawn divisor of 0 is redrawn from 1 to 10,
                // with dividend and answer both 0.
                if (descValue2 == 0) {
                    descValue2 = random.nextInt(10) + 1
                    answer1Value = 0
                    descValue1 = 0
                } else {
                    answer1Value = random.nextInt(11)
                    descValue1 = answer1Value * descValue2
                }
            }
        }
        descText.text = String.format("%d %s %d = ?", descValue1, operatorText, descValue2)

        // Index 0 selects the parent-verification title, and any other value selects the
        // take-a-break title.
        titleText.text = if (index == 0) "验证家长身份" else  "请休息一下吧!"

        val answers: MutableList<Int> = mutableListOf<Int>()
        answers.add(answer1Value)
        // Adds two wrong values drawn from 0 to 100, each different from the correct answer and
        // from each other.
        while (answers.count() < 3) {
            val answerValue = random.nextInt(101)
            if (!answers.contains(answerValue)) {
                answers.add(answerValue)
            }
        }

        // Worked example: with correctAnswerIndex 2, the third view gets the right value; after
        // both removals, the first and second views get the two wrong values.
        correctAnswerIndex = random.nextInt(3)
        val answerViewList = answerTexts.toMutableList()
        answerViewList[correctAnswerIndex].text = answer1Value.toString()
        answers.removeAt(0)
        answerViewList.removeAt(correctAnswerIndex)
        answerViewList[0].text = answers[0].toString()
        answerViewList[1].text = answers[1].toString()
    }

    override fun OnShow() {
        super.OnShow()
    }

     fun OnClickAnswer(index: Int) {
         // Close runs before the callback, which gets true only when the pressed position equals
         // correctAnswerIndex.
         Close()
         mCallBack?.Message(index == correctAnswerIndex)
     }

     fun OnClickClone() {}


}
