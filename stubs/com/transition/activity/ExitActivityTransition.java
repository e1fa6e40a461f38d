// TEMP stand-in (issue 6) for the activity-transition library's ExitActivityTransition, only so
// that PlayerPortraitActivity, which product items open, resolves while it is out of the build.
package com.transition.activity;

public class ExitActivityTransition {
}
