/*
 * A video TrackGroup that adds nothing to its base class.
 */
package com.jalvetec.business.ui.view.video.mode

import com.jalvetec.business.ui.view.video.track.mode.TrackGroup

class VideoTrackGroup : TrackGroup()
