/*
 * Builds list holders for the FAQ content screen by mapping an integer view type to a layout and
 * holder class. It keeps references to the holders it created so they can be unbound later.
 * createHolder inflates the layout against the parent without attaching it. It stores the
 * voice-recording holder (type 3) in its own field and every other type in mainHolder.
 * clearHolders unbinds and drops both references, and getVoiceHolder exposes the recording holder
 * to outside code.
 */
package com.telnofen.questionlibray.faqcontent.holder2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.faqcontent.holder.AnswerHolder;
import com.telnofen.questionlibray.faqcontent.holder.AnswerListHolder;
import com.telnofen.questionlibray.faqcontent.holder.AskContentHolder;
import com.telnofen.questionlibray.faqcontent.holder.BaseHolder;
import com.telnofen.questionlibray.faqcontent.holder.LoginHolder;
import com.telnofen.questionlibray.faqcontent.holder.QuestionHolder;
import com.telnofen.questionlibray.faqcontent.holder.TopicHolder;

/*
 * 类描述：  适配器的holder产生类
 */
public class ItemHolderFactory {

    /**
     * Holds the most recent non-voice holder from createHolder; each call overwrites it, so
     * earlier holders are not kept here.
     */
    private BaseHolder mainHolder = null;
    private AskContentHolder voiceHolder = null;

    public AskContentHolder getVoiceHolder() {
        return voiceHolder;
    }

    /**
     * Each holder is unbound once and its field nulled, so a second call does nothing.
     */
    public void clearHolders() {
        if (mainHolder != null) {
            mainHolder.unbind();
            mainHolder = null;
        }
        if (voiceHolder != null) {
            voiceHolder.unbind();
            voiceHolder = null;
        }
    }

    public BaseHolder createHolder(ViewGroup parent, int viewTyp) {
        // Cleared on every call, including type 3, so it only refers to a holder made by this
        // call; a view type with no case returns null.
        mainHolder = null;
        switch (viewTyp) {
            case 0:
                mainHolder = new TopicHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.askcontent_huati_holder, parent, false));

                break;
            case 1:
                mainHolder = new QuestionHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.askcontent_head_view, parent, false));

                break;
            case 2:
                mainHolder = new AnswerListHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.askcontent_answer_view, parent, false));

                break;
            case 4:
                mainHolder =  new AnswerHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.askcontent_text_holder, parent, false));

                break;
            case 3:
                // 录音holder单独保存，不覆盖mainHolder
                voiceHolder = new AskContentHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.askcontent_add_voice, parent, false));

                break;
            case 5:
                mainHolder = new LoginHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.askcontent_login, parent, false));

                break;
        }

        if (viewTyp == 3) {
            return voiceHolder;
        } else {
            return mainHolder;
        }
    }
}
