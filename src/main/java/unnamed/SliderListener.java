/*
 * Forwards each float the slider reports to the owner's gauge as its progress value.
 */
package unnamed;

import java.util.function.Consumer;

class SliderListener implements Consumer<Float> {
    final CreatorWindow owner;

    SliderListener(final CreatorWindow owner) {
        this.owner = owner;
    }

    @Override
    public void accept(final Float aFloat) {
        this.owner.gauge4.setProgressFloat(aFloat.floatValue());
    }
}
