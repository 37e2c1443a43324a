// Stand-in for MaterialShowcaseView's IShowcaseListener (no registry here serves the library), for this
// project's build and tests.
package uk.co.deanwild.materialshowcaseview;

/**
 * Told when a showcase appears and when it is dismissed.
 */
public interface IShowcaseListener {

    void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView);

    void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView);
}
