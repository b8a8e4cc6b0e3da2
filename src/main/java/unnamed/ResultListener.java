package unnamed;

import java.util.EventListener;

/**
Écouteur des événements diffusés par JobScheduler via la méthode onResult().
 */
public interface ResultListener extends EventListener {
    /**
    Invoquée par JobScheduler.dispatchEvent pour chaque événement diffusé.

    @param result l'événement transmis
     */
    public void onResult(Event2 result);
}
