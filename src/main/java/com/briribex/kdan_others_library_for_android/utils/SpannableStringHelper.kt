/*
 * Turns text with inline markup of the form [CTRL-START style : tag]shown text[CTRL-END] into an
 * Android SpannableString. extractSpannableInfo scans the text with regexes and strips each
 * macro's markup in place. For each tag it records a list of SpannableStyle entries, each holding
 * the shown text, its index range in the stripped text, and the parsed style flags and colours.
 * createSpannableString then binds each entry's action from the caller's map by tag, and
 * applySpanStyle turns each entry into style spans plus one ClickableSpan that paints colour,
 * background and underline. The recorded indexes only make sense against the displayText returned
 * with them.
 */
package com.briribex.kdan_others_library_for_android.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import java.util.TreeMap
import java.util.regex.Pattern

/**
 * Holds no properties, so one instance can be reused across calls; all markup and style settings
 * live in the companion object.
 */
class SpannableStringHelper {

    /**
     * One styled run: startIndex is inclusive and endIndex exclusive in the stripped display text,
     * matching the range setSpan expects. The fields are mutable because setDisplayStyle fills in
     * the flags and colours after construction, and createSpannableString assigns action last.
     */
    data class SpannableStyle(
        var text: String,
        var startIndex: Int,
        var endIndex: Int,
        var isUnderline: Boolean = false,
        var isBold: Boolean = false,
        var isItalic: Boolean = false,
        var isStrikeThrough: Boolean = false,
        var textColor: Int = DEFAULT_TEXT_COLOR,
        var backgroundColor: Int = DEFAULT_BACKGROUND_COLOR,
        var action: (() -> Unit)? = null
    )

    /**
     * tagMap is a TreeMap, so entries are visited in sorted tag order, not text order. The empty
     * tag "" collects macros written without a colon.
     */
    data class SpannableInfo(
        var displayText: String = "",
        val tagMap: TreeMap<String, ArrayList<SpannableStyle>> = TreeMap()
    )

    @JvmOverloads
    fun createSpannableString(
        text: String,
        actionMap: TreeMap<String, () -> Unit>? = null,
        ignoreOtherTags: Boolean = false,
    ): SpannableString {
        /**
         * The map's keys double as the tag list, so only tags that have an action count as known
         * when ignoreOtherTags is true. With a null map, every macro is styled.
         */
        val tags: List<String>? = actionMap?.keys?.toList()
        val result = extractSpannableInfo(text, tags, ignoreOtherTags)

        val spannableString = SpannableString(result.displayText)

        for ((tag, list) in result.tagMap) {
            for (style in list) {
                // A style whose tag has no entry in actionMap gets a null action, yet
                // applySpanStyle still attaches a ClickableSpan to it that does nothing on click.
                style.action = actionMap?.get(tag)
                applySpanStyle(spannableString, style)
            }
        }

        return spannableString
    }

    /**
     * @return [SpannableInfo]
     * @param tags (Optional) 預先建立於 tagMap 的 tag
     * @param ignoreOtherTags (Optional) default 為 false，所有 macro 都會處理
     *                        若為 true，不在 tags 中的 macro 保持原始文字不處理
     */
    @JvmOverloads
    fun extractSpannableInfo(
        text: String,
        tags: List<String>? = null,
        ignoreOtherTags: Boolean = false,
    ): SpannableInfo {
        // Pre-seeding means every requested tag is present in tagMap, with an empty list, even if
        // the text has no macro for it.
        val resultSpannableText = SpannableInfo()

        // prepare default treeMap key
        tags?.forEach { tag ->
            resultSpannableText.tagMap[tag] = arrayListOf()
        }

        // The buffer is edited in place as macros are stripped, so each match after a deletion is
        // made against the shortened text.
        val result = StringBuffer(text)
        // The lazy .*? parts make each match stop at the nearest closing bracket and the nearest
        // end marker. Since . does not match line terminators by default, a macro split across
        // lines is not recognised and stays as raw text.
        val wholePattern =
            Pattern.compile(CTRL_CODE_BEGIN_LEFT + ".*?" + CTRL_CODE_BEGIN_RIGHT + ".*?" + CTRL_CODE_END)
        val beginPattern = Pattern.compile(CTRL_CODE_BEGIN_LEFT + ".*?" + CTRL_CODE_BEGIN_RIGHT)
        val endPattern = Pattern.compile(CTRL_CODE_END)

        // Control code region is [CTRL-START textStyleParameter : eventName]
        // textStyleParameter and eventName are separated by CTRL_TAG_MARK
        // eventName is the key of this text in actionMap
        var cursor = 0

        // The matcher is rebuilt on each pass because the buffer has changed. cursor only moves
        // when a macro is skipped; after a stripped macro the search restarts from the same
        // cursor, because the markup just found no longer exists.
        while (true) {
            val wholeMatcher = wholePattern.matcher(result.toString()) // whole macro block

            if (!wholeMatcher.find(cursor)) {
                break
            }

            val wholeResult = wholeMatcher.toMatchResult()

            val wholeRegionStartIndex = wholeResult.start()
            val wholeRegionEndIndex = wholeResult.end()

            val wholeString = wholeResult.group()

            val beginCodeMatcher = beginPattern.matcher(wholeString)

            if (!beginCodeMatcher.find()) {
                break
            }

            val endCodeMatcher = endPattern.matcher(wholeString)

            if (!endCodeMatcher.find()) {
                break
            }

            // Offset of the shown text inside wholeString, which equals the length of the begin
            // marker. For "[CTRL-START b:x]there[CTRL-END]" this is 16.
            val displayStartIndex = beginCodeMatcher.toMatchResult().end()

            // Get whole parameter
            var parameter = beginCodeMatcher.toMatchResult().group()
            // For "[CTRL-START b:x]" this keeps characters 12 to 15, giving "b:x". The begin
            // pattern stops at the first "]", so a parameter can never contain that character.
            parameter = parameter.substring(
                CTRL_CODE_BEGIN_LEFT.length - 1, // length of "[CTRL-START " without the regex escape
                parameter.length - 1 // cut CTRL_CODE_BEGIN_RIGHT
            ).trim()

            // get eventName and textStyleParameter
            val eventTag: String = getEventTagParameter(parameter)
            val textStyleParameter: String = getTextStyleParameter(parameter)

            // if tags is null, show all macro command
            // if tags not null and ignoreOtherTags, other macro commands keep their original text
            val skipCurrentTag: Boolean = tags?.let { !tags.contains(eventTag) } ?: false
            // Skipping needs both a tag list and ignoreOtherTags; when ignoreOtherTags is false, a
            // tag missing from the list is still styled.
            val shouldIgnoreTag: Boolean = ignoreOtherTags && skipCurrentTag

            if (shouldIgnoreTag) {
                // Moving the cursor past the untouched macro stops the loop from finding it again
                // forever.
                cursor = wholeRegionEndIndex
                continue
            }

            val displayEndIndex = endCodeMatcher.toMatchResult().start()

            // indexes in result
            val subStringDisplayTextIndex = displayStartIndex + wholeRegionStartIndex
            // Both values convert offsets inside wholeString into buffer offsets. Tracing "Hi
            // [CTRL-START b:x]there[CTRL-END]!": the region runs from 3 to 34 and the end marker
            // starts at 21 inside it, so the shown text spans 19 to 24.
            val macroCommandEndIndex = displayEndIndex + wholeRegionStartIndex

            // The text is copied before the deletions below shift it. The end marker is deleted
            // first so that the begin marker's indexes are still correct when it goes. In the
            // trace, removing 24..34 and then 3..19 leaves "Hi there!", and the stored span
            // becomes 3 to 24 - 19 + 3 = 8, covering "there".
            val displayString = result.substring(subStringDisplayTextIndex, macroCommandEndIndex)

            // delete endTag of the macro
            result.delete(macroCommandEndIndex, wholeRegionEndIndex)
            // delete beginTag of the macro
            result.delete(wholeRegionStartIndex, subStringDisplayTextIndex)

            // store styled macro data to container treeMap
            if (resultSpannableText.tagMap[eventTag] == null) {
                resultSpannableText.tagMap[eventTag] = arrayListOf()
            }

            // 強制使用 macro event tag 為 index
            val spannableStyle = SpannableStyle(
                text = displayString,
                startIndex = wholeRegionStartIndex,
                endIndex = macroCommandEndIndex - subStringDisplayTextIndex + wholeRegionStartIndex
            )

            // set style
            setDisplayStyle(spannableStyle, textStyleParameter)

            // set eventTag into list
            resultSpannableText.tagMap[eventTag]?.add(spannableStyle)
        }

        // update pure result
        resultSpannableText.displayText = result.toString()

        return resultSpannableText
    }

    /**
     * Takes the text after the last colon, so "a:b:c" yields tag "c", while getTextStyleParameter
     * keeps only "a" from before the first colon. With no colon, the tag is the empty string.
     */
    private fun getEventTagParameter(
        fullParameter: String,
    ): String {
        // get eventTag
        var tag = ""
        if (fullParameter.indexOf(CTRL_TAG_MARK) != -1) {
            tag = fullParameter.substring(fullParameter.lastIndexOf(CTRL_TAG_MARK) + 1)
                .trim()
        }

        return tag
    }

    /**
     * A style written as <name> is replaced by the QUICK_SETTING entry with that key. An unknown
     * name is left as it is and then matches no style token.
     */
    private fun getTextStyleParameter(
        fullParameter: String,
    ): String {
        // get textStyle
        var style: String = if (fullParameter.indexOf(CTRL_TAG_MARK) != -1) {
            fullParameter.substring(0, fullParameter.indexOf(CTRL_TAG_MARK))
                .trim()
        } else {
            fullParameter.trim()
        }

        if (style.startsWith(CTRL_QUICK_START) && style.endsWith(CTRL_QUICK_END)) {
            val sStartKey: String = style.substring(1, style.length - 1)
            val sQuickTag: String? = QUICK_SETTING[sStartKey]

            if (sQuickTag != null) {
                style = sQuickTag
            }
        }

        return style
    }

    // parse comma separated style parameters
    private fun setDisplayStyle(
        spannableStyle: SpannableStyle,
        styleParameter: String
    ) {
        // Tokens are matched case-sensitively and unrecognised ones are ignored; when several
        // colour tokens appear, the last one wins. For example, "b, u, #FF0000" sets bold and
        // underline and parses #FF0000 as the text colour.
        styleParameter.split(",").forEach { sSingle ->
            val sSingleStyle = sSingle.trim()

            when (sSingleStyle) {
                STYLE_SHORT_BOLD, STYLE_FULL_BOLD -> {
                    spannableStyle.isBold = true
                }
                STYLE_SHORT_ITALIC, STYLE_FULL_ITALIC -> {
                    spannableStyle.isItalic = true
                }
                STYLE_SHORT_STRIKE, STYLE_FULL_STRIKE -> {
                    spannableStyle.isStrikeThrough = true
                }
                STYLE_SHORT_UNDERLINE, STYLE_FULL_UNDERLINE -> {
                    spannableStyle.isUnderline = true
                }
            }

            // "bg#..." does not start with "#", so only one of the two colour branches can apply
            // to a token. A string that Color.parseColor rejects falls back to the default colour
            // instead of failing the parse.
            if (sSingleStyle.startsWith(STYLE_TEXT_COLOR)) {
                val sColor: Int = try {
                    Color.parseColor(
                        STYLE_TEXT_COLOR + sSingleStyle.substring(
                            STYLE_TEXT_COLOR.length
                        )
                    )
                } catch (e: Exception) {
                    DEFAULT_TEXT_COLOR
                }
                spannableStyle.textColor = sColor
            } else if (sSingleStyle.startsWith(STYLE_BACKGROUND_COLOR)) {
                val sColor: Int = try {
                    // The "bg" prefix is dropped and "#" is put back, so "bg#FFFF00" is parsed as
                    // "#FFFF00".
                    Color.parseColor("#" + sSingleStyle.substring(STYLE_BACKGROUND_COLOR.length))
                } catch (e: Exception) {
                    DEFAULT_BACKGROUND_COLOR
                }
                spannableStyle.backgroundColor = sColor
            }
        }
    }

    private fun applySpanStyle(
        spannableString: SpannableString,
        spannableStyle: SpannableStyle
    ) {
        if (spannableStyle.isStrikeThrough) {
            spannableString.setSpan(
                StrikethroughSpan(),
                spannableStyle.startIndex,
                spannableStyle.endIndex,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Bold and italic together become a single BOLD_ITALIC StyleSpan rather than two separate
        // spans.
        if (spannableStyle.isBold) {
            if (spannableStyle.isItalic) {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD_ITALIC),
                    spannableStyle.startIndex,
                    spannableStyle.endIndex,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    spannableStyle.startIndex,
                    spannableStyle.endIndex,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else if (spannableStyle.isItalic) {
            spannableString.setSpan(
                StyleSpan(Typeface.ITALIC),
                spannableStyle.startIndex,
                spannableStyle.endIndex,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (spannableStyle.isStrikeThrough) {
            spannableString.setSpan(
                StrikethroughSpan(),
                spannableStyle.startIndex,
                spannableStyle.endIndex,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // The ClickableSpan is always added and is also what applies underline, colour and
        // background, so a style without an action is still drawn in its textColor.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(textView: View) {
                spannableStyle.action?.invoke()
            }

            // super sets the link colour and underline, and the assignments below override both.
            // The default textColor therefore applies even when no # token was given, and
            // underline shows only when requested.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = spannableStyle.isUnderline
                ds.color = spannableStyle.textColor
                ds.bgColor = spannableStyle.backgroundColor
            }
        }, spannableStyle.startIndex, spannableStyle.endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    companion object {
        // default
        const val DEFAULT_TEXT_COLOR: Int = 0xFF0077FD.toInt()
        /**
         * As an ARGB int this value has a zero alpha byte, so the default background draws nothing
         * visible.
         */
        const val DEFAULT_BACKGROUND_COLOR: Int = 0xFFFFFF

        // tags
        private const val CTRL_CODE_BEGIN_LEFT = "\\" + "[CTRL-START "
        private const val CTRL_CODE_BEGIN_RIGHT = "]"
        private const val CTRL_CODE_END = "\\" + "[CTRL-END]"
        private const val CTRL_TAG_MARK = ":"

        // quick setting tags
        private val QUICK_SETTING: TreeMap<String, String> = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER).also {
            // Keys compare case-insensitively, so "<term of use>" also expands to this style list.
            it["Term of Use"] = "#FFFF00FF,b"
        }

        private const val CTRL_QUICK_START = "<"
        private const val CTRL_QUICK_END = ">"

        // style params
        const val STYLE_FULL_UNDERLINE = "underline"
        const val STYLE_SHORT_UNDERLINE = "u"
        const val STYLE_FULL_BOLD = "bold"
        const val STYLE_SHORT_BOLD = "b"
        const val STYLE_FULL_ITALIC = "italic"
        const val STYLE_SHORT_ITALIC = "i"
        const val STYLE_FULL_STRIKE = "strike"
        const val STYLE_SHORT_STRIKE = "s"
        const val STYLE_TEXT_COLOR = "#"
        const val STYLE_BACKGROUND_COLOR = "bg#"
    }
}
