package us.zoom.sdk;

import java.util.List;

/**
 * The webinar's questions and answers.
 */
public interface InMeetingQAController {
    List<IQAItemInfo> getAllQuestionList();
}
