package unnamed;

import scan.ScanMode;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.jogamp.vecmath.Tuple3d;

/**
Planificateur de tâches et canal d'événements : exécute les requêtes de rendu sur un thread dédié et notifie les
écouteurs enregistrés.
 */
public class JobScheduler {
    // Table de chaînes chiffrées, déchiffrée au chargement de la classe
    private static final String[] ss;
    static {
        String[] table = new String[7];
        int count = decodeChunk(table, 0, "", '\u0017', 111);
        decodeChunk(table, count, "", '\u001a', 50);
        ss = table;
    }
    /**
    Déchiffre les segments d'un bloc : chaque segment est précédé de sa longueur.

    @return le nombre de chaînes présentes dans la table après ce bloc
     */
    private static int decodeChunk(String[] table, int count, String enc, int len, int key) {
        int pos = -1;
        while(true) {
            pos++;
            table[count++] = decode(enc.substring(pos, pos + len), key);
            if((pos += len) >= enc.length()) return count;
            len = enc.charAt(pos);
        }
    }
    // Chaque caractère est combiné par XOR avec la clé et un masque cyclique
    private static String decode(String part, int key) {
        char[] chars = part.toCharArray();
        int pos = 0;
        do {
            int mask = switch(pos % 7) {
                case 0 -> 9;
                case 1 -> 4;
                case 2 -> 1;
                case 3 -> 27;
                case 4 -> 105;
                case 5 -> 54;
                default -> 1;
            };
            chars[pos] = (char)(chars[pos] ^ (key ^ mask));
            pos++;
        } while(pos < chars.length);
        return new String(chars).intern();
    }
    private static final ThreadFactory threadFactory = r -> {
        var t = new Thread(r);
        t.setName(ss[5]);
        return t;
    };
    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    private static List<RenderRequest> pendingRequests = new ArrayList<>();
    private static final Object pendingLock = new Object();
    private static List<ResultListener> listeners = new CopyOnWriteArrayList<>();
    private static ScheduledFuture<?> flushTask;
    static {
        flushTask = executor.scheduleAtFixedRate(JobScheduler::flushRequests, 0, 50, TimeUnit.MILLISECONDS);
    }
    /**
    Ajoute un écouteur de résultats à la liste des observateurs notifiés lors de l'achèvement d'une requête de rendu.
    La méthode ne fait rien si l'écouteur est déjà présent dans la collection.

    @param l le nouvel écouteur à ajouter
     */
    public static void addListener(ResultListener l) {
        if(listeners.contains(l)) return;
        listeners.add(l);
    }
    /**
    Supprime un écouteur de résultats de la liste des observateurs. La méthode ne fait rien si l'écouteur n'est pas
    déjà présent dans la collection.

    @param l l'écouteur à retirer
     */
    public static void removeListener(ResultListener l) {
        if(!listeners.contains(l)) return;
        listeners.remove(l);
    }
    /**
    Transmet l'événement aux écouteurs via leurs méthodes onResult(). L'erreur d'un écouteur est journalisée sans
    interrompre la notification des autres.
    */
    public static void dispatchEvent(Event2 event) {
        if(event == null) return;
        if(CollectionUtil.isEmpty(listeners)) return;
        for(ResultListener l : listeners) {
            try {
                l.onResult(event);
            } catch(Exception ex) {
                Log.logger.error(new StringBuilder(ss[2]).append(l.getClass().getSimpleName()).toString());
                Log.logger.error(Log.format(ex));
            }
        }
    }
    /**
    Soumet une tâche au thread dédié. Retourne un objet Future permettant de
    gérer le cycle de vie de la tâche, notamment pour attendre sa complétion ou récupérer son résultat.

    @param task la tâche à exécuter

    @return un Future représentant la tâche soumise
     */
    public static <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }
    /**
    Soumet une tâche au thread dédié. Retourne un objet Future permettant de
    gérer le cycle de vie de la tâche, notamment pour attendre sa complétion ou tester son état.

    @param task la tâche à exécuter

    @return un Future représentant la tâche soumise
     */
    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
    /**
    Ajoute une requête de rendu à la file d'attente d'exécution. Les requêtes sont traitées par lot toutes les 50 ms ;
    la tâche périodique est relancée si elle a été arrêtée.

    @param request la requête de rendu à traiter
     */
    public static void enqueueRequest(RenderRequest request) {
        // Protection de la collection pendant la modification concurrente des requêtes
        synchronized(pendingLock) {
            // Verrouillage pour l'accès exclusif à la tâche périodique
            synchronized(flushTask) {
                // Détection d'un arrêt de tâche nécessitant une réinitialisation
                if(flushTask == null || flushTask.isCancelled() || flushTask.isDone()) {
                    flushTask = executor.scheduleAtFixedRate(() -> flushRequests(), 0, 50, TimeUnit.MILLISECONDS);
                }
            }
            pendingRequests.add(request);
        }
    }
    private static void flushRequests() {
        try {
            var startTime = System.currentTimeMillis();
            List<RenderRequest> requests = null;
            synchronized(pendingLock) {
                // Extraction sécurisée de la file d'attente des requêtes en attente
                if(pendingRequests.isEmpty()) {
                } else {
                    requests = pendingRequests;
                    pendingRequests = new ArrayList<>();
                }
            }
            if(requests != null) {
                int idx = 0;
                var current = AppContext3.current();
                for(var request : requests) {
                    renderRequest(request, idx + 1);
                    if(current != null) current.refresh();
                    idx++;
                }
                long elapsed = System.currentTimeMillis() - startTime;
            }
        } catch(Throwable t) {
            Log.logger.error(Log.format(t));
        }
    }
    public static String renderRequest(RenderRequest request, int idx) {
        // Calcul de la position et direction si nécessaire
        String err = null;
        if(request.origin == null && request.pixel != null && request.context != null) {
            if(request.context.getRouter() != null) {
                var route =
                    request.context.getRouter().findRoute(
                        request.pixel.x, request.pixel.y, ScanMode.STANDARD, true, request.cached, request.depth, false
                    );
                request.origin = route != null ? route.getPoint() : null;
                if(request.origin != null) {
                    request.origin = ActiveDocument.transformPoint(request.origin, request.settings);
                    var tp = request.context.toPoint(request.settings);
                    request.direction = GeometryUtil.direction(request.origin, tp);
                }
            }
        }
        switch(request.kind) {
        case RenderRequest.KIND_SINGLE:
            if(request.origin == null) return ss[6];
            Map<Item4, Item4> shapes = new HashMap<>();
            err = ShapeFitter.buildFromRecord(request, idx, shapes, RenderRequest.KIND_MULTI);
            for(Map.Entry<Item4, Item4> entry : shapes.entrySet()) {
                var info = entry.getValue();
                if(info != null) {
                    info.release();
                }
            }
            break;
        case RenderRequest.KIND_MULTI:
            if(request.origin == null) return ss[4];
            err =
                ModelFour.process(
                    request.objects, request.origin, request.direction, request.settings, RenderRequest.KIND_MULTI,
                    request.cached, request.depth, request.sourceName, request.fileName, request.renderer, idx
                );
            break;
        case RenderRequest.KIND_BATCH:
            if(request.origin == null) return ss[6];
            err =
                ModelThree.process(
                    request.objects, request.origin, request.direction, request.settings, RenderRequest.KIND_MULTI,
                    request.cached, request.depth, request.sourceName, request.fileName, request.renderer, idx
                );
            break;
        default:
            break;
        }
        // Propagation du résultat
        return err;
    }
    public static void main(String[] args) {
        Random rnd = new Random(0);
        final String sep = ss[3];
        Path dir = Paths.get(sep);
        AppPaths.ensureDirectory(dir, true);
        Path lfPath = Paths.get(sep, ss[0]);
        Log.init(lfPath);
        final double radius = 0.3;
        final double height = 10;
        final double arc = 0.3;
        final double amp = 0.005;
        final double step = 0.001;
        geometry3.Vector3 z = new geometry3.Vector3(0, 0, 1);
        Geometry2 g2 = new Geometry2();
        g2.setOrigin((Tuple3d) new geometry3.Vector32(0, 0, 0));
        g2.setAxis(z, true);
        // Génération de points
        final var optimizer = new Optimizer(100, 0.05, null, null);
        geometry3.Vector32 p0 = null;
        int numPts = (int)(arc * 2 * Math.PI * radius * height / (step * step));
        for(int i = 0; i < numPts; i++) {
            // Calcul des coordonnées cylindriques
            double theta = (-0.5 + rnd.nextDouble()) * arc * 2 * Math.PI;
            double z0 = (-0.5 + rnd.nextDouble()) * height;
            double r = (-0.5 + rnd.nextDouble()) * amp + radius;
            double x = r * Math.cos(theta);
            double y = r * Math.sin(theta);
            // Allocation et stockage du point
            var sp = new SamplePoint(g2.toWorld(x, y, z0));
            optimizer.addSample(sp);
            // Point de vue : premier point proche du milieu du cylindre en hauteur
            if(p0 == null && Math.abs(z0) < 0.2 * height) {
                p0 = sp.getPoint();
            }
        }
        // Configuration de la demande de traitement
        RenderRequest req = new RenderRequest();
        req.fileName = ss[1];
        req.kind = RenderRequest.KIND_SINGLE;
        req.origin = p0;
        req.sourceName = sep;
        req.objects = new ArrayList<>();
        req.objects.add(optimizer);
        JobScheduler.enqueueRequest(req);
    }
}
