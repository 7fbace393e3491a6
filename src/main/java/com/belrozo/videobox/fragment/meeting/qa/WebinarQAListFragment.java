package com.belrozo.videobox.fragment.meeting.qa;

/**
 * The webinar's Q&A list of an attendee: the questions the attendee may see.
 */
public class WebinarQAListFragment extends WebinarQAFragment {
}
