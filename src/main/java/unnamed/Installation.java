package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Represents one myp installation.
 */
public class Installation extends DataSource {

    /**
     * Das basis pfad verzeichnis
     */
    public static final Path basePath;
    /**
     * Das info file, welches die installation definiert
     */
    private FileResolver info;
    /**
     * das datum
     */
    private Date date = null;
    /**
     * der titel installierte installation
     */
    private String title = "";
    /**
     * das produkt
     */
    private String product = "";
    /**
     * die sprache
     */
    private String language = "";
    /**
     * die quell url
     */
    private String sourceUrl = null;
    /**
     * der nutzer, der die file freigegeben hatte
     */
    private LicenseChecker profile = null;
    /**
     * das pending update (wenn vorhanden)
     */
    private PendingUpdate pendingUpdate = null;
    /**
     * das file, aus welchem die installation wieder hergestellt wurde
     */
    private File cacheFile = null;
    /**
     * die temporäre datei
     */
    private File tempFile = null;
    /**
     * ob die installation finalisiert wurde.
     */
    protected boolean ready = false;
    /**
     * ob das datum checksum verifiziert wurde
     */
    protected boolean checked = false;
    /**
     * der tag
     */
    protected String tag = null;
    /**
     * die checksum
     */
    protected String checksum = null;
    /**
     * Das signature
     */
    protected String signature = null;
    /**
     * Der host modus
     */
    protected String host = null;
    /**
     * Die Liste aller parsbaren Einträge.
     */
    protected List<Session> entries;
    /**
     * Der interne Datei-Präfix
     */
    public static final String prefix;
    /**
     * Zwischengespeichertes Ergebnis von isInstalled()
     */
    private Boolean installedCache;

    private static final String[] strings;

    static {
        // decodes the string table: two parts, each made of length-prefixed chunks
        String[] decoded = new String[34];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u001c';
        int offset = -1;
        int key = 106;
        boolean secondPart = false;
        while (true) {
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            char[] chars = chunk.toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 8;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 44;
                        break;
                    case 5:
                        mask = 7;
                        break;
                    default:
                        mask = 76;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            // the second part uses another key
            data = "";
            dataLength = data.length();
            chunkLength = '\u0017';
            offset = -1;
            key = 74;
            secondPart = true;
        }
        strings = decoded;
        prefix = strings[29];
        basePath = Paths.get(strings[0]);
    }

    /**
     * setzt das ready flag
     *
     * @param bool ob die ressource ready ist.
     */
    public void setReady(boolean bool) {
        this.ready = bool;
    }

    /**
     * setzt, ob die installation geprüft wurde
     *
     * @param s ob geprüft
     */
    private void setChecked(boolean s) {
        this.checked = s;
    }

    /**
     * wendet die checksum an
     *
     * @param s die checksum
     */
    private void setChecksum(String s) {
        this.checksum = s;
    }

    /**
     * setzt das digital signature
     *
     * @param s die signature
     */
    private void setSignature(String s) {
        this.signature = s;
    }

    /**
     * Setzt den host
     *
     * @param s der host
     */
    public void setHost(String s) {
        this.host = s;
    }

    /**
     * Der tag
     *
     * @param s der tag
     */
    public void setTag(String s) {
        this.tag = s;
    }

    /**
     * Gibt zurück, ob die installation ready ist
     *
     * @return installation ready
     */
    public boolean isReady() {
        if (!this.ready) {
            if (!isInstalled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gibt zurück, ob die installation geprüft wurde
     *
     * @return geprüft
     */
    public boolean isChecked() {
        return this.checked;
    }

    /**
     * Gibt die checksum zurück
     *
     * @return checksum
     */
    public String getChecksum() {
        return this.checksum;
    }

    /**
     * Gibt die signature zurück
     *
     * @return signature
     */
    public String getSignature() {
        return this.signature;
    }

    /**
     * Gibt den host modus zurück
     *
     * @return host modus
     */
    public String getHost() {
        return this.host;
    }

    /**
     * Gibt den tag zurück
     *
     * @return tag
     */
    public String getTag() {
        return this.tag;
    }

    /**
     * @return das installationsdatum
     */
    public Date getDate() {
        return this.date;
    }

    /**
     * wendet das datum an
     *
     * @param d das datum
     */
    public void setDate(Date d) {
        this.date = d;
    }

    /**
     * gibt das produkt zurück
     *
     * @return das produkt
     */
    public String getProduct() {
        return this.product;
    }

    /**
     * wendet das produkt
     *
     * @param s das produkt
     */
    public void setProduct(String s) {
        this.product = s;
    }

    /**
     * gibt die sprache zurück
     *
     * @return die sprache
     */
    public String getLanguage() {
        return this.language;
    }

    /**
     * @param s die sprache
     */
    public void setLanguage(String s) {
        this.language = s;
    }

    /**
     * gibt die quell url zurück
     *
     * @return quell url
     */
    public String getSourceUrl() {
        return this.sourceUrl;
    }

    /**
     * @param s setzt die quell url
     */
    public void setSourceUrl(String s) {
        this.sourceUrl = s;
    }

    /**
     * gibt die cache datei zurück
     *
     * @return das cache file
     */
    public File getCacheFile() {
        return this.cacheFile;
    }

    /**
     * setzt die cache datei
     *
     * @param f das file
     */
    public void setCacheFile(File f) {
        this.cacheFile = f;
    }

    /**
     * gibt die temp datei zurück
     *
     * @return das temp file
     */
    public File getTempFile() {
        return this.tempFile;
    }

    /**
     * setzt die temp datei
     *
     * @param f das file
     */
    public void setTempFile(File f) {
        this.tempFile = f;
    }

    /**
     * @param name  der name
     * @param ident die ident
     */
    public Installation(String name, Path ident) {
        super(name, ident, false);
    }

    /**
     * @param name            der name
     * @param ident           die ident
     * @param isPrimaryInsall ob es die primäre installation ist
     */
    public Installation(String name, Path ident, boolean isPrimaryInsall) {
        super(name, ident, isPrimaryInsall);
    }

    /**
     * @param ident die installation ident
     */
    public Installation(Path ident) {
        this("", ident);
    }

    /**
     * erzeugt ein neues installation object
     *
     * @param name der name
     */
    public Installation(final String name) {
        this((Path) null);

        try {
            this.info = null;
            setName(name);

            String ident = getIdentifier();
            if (!ident.contains("")) {
                Log.logger
                        .error(new StringBuilder(strings[2]).append(ident).append("").toString());
                return;
            }
            if (!ident.equals("")) {
                setIdentifier(ident);
                String[] parts = ident.split(Pattern.quote(""));
                if (parts.length > 0) {
                    setKind(parts[0]);
                    if (!getKind().equals("")) {
                        return;
                    }
                    setIdentifier(parts[1]);
                    setDownload(parts[2]);
                    String host_and_tag = parts[3];
                    String host = host_and_tag.length() > 3 ? host_and_tag.substring(0, 4) : host_and_tag;
                    String tag = host_and_tag.length() > 9 ? host_and_tag.substring(4, 10) : "";
                    String rest = host_and_tag.length() > 10 ? host_and_tag.substring(10, host_and_tag.length()) : "";
                    String hashdata = rest;
                    setCode(tag);
                    setData((Object) hashdata);
                    return;
                }
                Log.logger.error(new StringBuilder(strings[3]).append(ident).append("").toString());
            }
        } catch (Exception e) {
            Log.logger.error(new StringBuilder(strings[3]).append(getIdentifier()).append("").toString());
        }
    }

    @Override
    public boolean isInstalled() {
        if (this.installedCache == null) {
            this.installedCache = checkInstalled();
        }
        return this.installedCache;
    }

    /**
     * Prüft, ob die Quelle installiert ist.
     *
     * @return true, wenn die Datei vorhanden ist.
     */
    private @Tracked
    Boolean checkInstalled() {
        File installedFile = LocatorTable.getInstalledFile((ProjectInfo) this);
        File sourceFile = LocatorTable.getSourceFile(this, false);

        if (installedFile.exists()) {
            if (this.profile == null) {
                Log.logger.warn(new StringBuilder(strings[32]).append(installedFile.toString()).append(strings[22]).toString());
            }
            return true;
        }

        if (sourceFile.exists()) {
            return false;
        }

        Log.logger.warn(new StringBuilder(strings[7]).append(sourceFile.toString()).append(strings[30]).toString());
        return false;
    }

    @Override
    public InputStream wrapStream(InputStream stream) throws StreamException {
        if (!isInstalled()) {
            return stream;
        }
        return StreamWrapper.wrap(this.getFullHost(), stream);
    }

    @Override
    public int hashCode() {
        String manager = this.getClass().getCanonicalName();
        Path ident = getRootPath();
        return new StringBuilder(String.valueOf(manager)).append(strings[17]).append(ident).toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Installation) {
            final String ownName = this.name;
            Installation ip = (Installation) obj;
            if (!CollectionUtil.isEmpty(ownName)) {
                final String nameNew = ip.getName(false);
                if (ownName.equals(nameNew)) {
                    if (this.getRootPath().equals(ip.getRootPath())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * gibt das info objekt zurück
     *
     * @return das inf object
     */
    FileResolver getInfo() {
        return this.info;
    }

    /**
     * läd die info datei, falls sie noch nicht geladen wurde
     *
     * @return das fileinfo
     */
    public FileResolver ensureInfo() {
        if (this.info == null) {
            loadFrom(installPath);
        }
        getStatus().setChanged(false);
        return this.info;
    }

    @Override
    public void prepare(boolean reload, boolean recursive, boolean installAfterLoad, @Marked BackgroundTask task, final int max) {
        ensureInfo();

        // lade alle anderen daten
        super.prepare(reload, recursive, installAfterLoad, task, max);
    }

    /**
     * Prüft den pfad validität und läd anschließend ggf die info Datei
     *
     * @param basePath1 der pfad
     * @return ob der pfad gültig ist
     */
    public boolean loadFrom(final Path basePath1) {
        if (CollectionUtil.isEmpty(basePath1)) {
            return false;
        }
        this.info = new FileResolver(basePath1.toFile(), true, isSite());
        if (hasInfoFile()) {
            applyInfo(false);
            File infoFile = getInfoFile();
            if (!ReportExporter.sectionFile.accepts(infoFile)) {
                Log.logger.info(new StringBuilder(strings[25]).append(infoFile).toString());
                if (this.isSite()) {
                    installVariant(installPath, InfoVariant.SITE_MYP);
                } else {
                    installVariant(installPath, InfoVariant.MYP);
                }
            }
        }
        return true;
    }

    /**
     * Prüft, ob ein file zum bearbeiten gestattet ist
     *
     * @param f die datei
     * @return ob es zugänglich ist
     */
    private boolean isFileUsable(File f) {
        if (CollectionUtil.isMissing(f)) {
            return false;
        }
        if (ReportExporter.sectionFile.accepts(f)) {
            return true;
        }
        Log.logger.info(new StringBuilder(strings[20]).append(f).toString());
        if (f.exists()) {
            // prüfe, ob das file implizit zugänglich ist
            if (!AppPaths.isAccessible(f)) {
                Log.logger.warn(new StringBuilder(strings[31]).append(f).toString());
                return false;
            }
        }
        return true;
    }

    /**
     * Gibt das info file zurück
     *
     * @return das file
     */
    public File getInfoFile() {
        return this.info == null ? null : this.info.getFile();
    }

    /**
     * Prüft, ob ein info file vorhanden ist
     *
     * @return ob das file vorhanden ist
     */
    public boolean hasInfoFile() {
        if (getInfoFile() != null) {
            return true;
        }
        return false;
    }

    @Override
    public String expandPlaceholders(String value) {
        if (this.info == null) {
            return value;
        }
        // replace all placeholders from this part
        for (Map.Entry<?, ?> entry : this.info.getPlaceholders().entries()) {
            Object var = entry.getKey();
            Object val = entry.getValue();
            if (var instanceof String && val instanceof String) {
                String varString = (String) var;
                String valString = (String) val;
                value = value.replace(new StringBuilder("").append(varString).append("").toString(), valString);
            }
        }
        // replace all override placeholders from this part
        for (Map.Entry<?, ?> e : this.info.getOverrides().entries()) {
            Object overrideKey = e.getKey();
            Object overrideValue = e.getValue();
            if (overrideKey instanceof String && overrideValue instanceof String) {
                String varString1 = (String) overrideKey;
                String valString1 = (String) overrideValue;
                value = value.replace(new StringBuilder("").append(varString1).append("").toString(), valString1);
            }
        }
        return super.expandPlaceholders(value);
    }

    @Override
    public String resolveVariable(String var) {
        if (var.equals(strings[21])) {
            return getServerName();
        }
        if (var.equals(strings[16])) {
            return TimeUtils.formatDateWith(this.getLastUpdate(), strings[9]);
        }
        return super.resolveVariable(var);
    }

    @Override
    public void applyProperty(String key, String val) {
        if (key.equals(strings[14]) || key.equals(strings[26])) {
            setMode(val);
        } else if (key.equals(strings[12]) || key.equals(strings[33])) {
            setTarget(val);
        } else {
            super.applyProperty(key, val);
        }
    }

    /**
     * Prüft, ob das Modell deployt ist
     *
     * @return true, wenn deployt
     */
    public boolean isDeployed() {
        return BugReporter.isPresent(this);
    }

    /**
     * Prüft, ob das root-verzeichnis vorhanden ist
     *
     * @return vorhanden?
     */
    public boolean existsOnDisk() {
        Path rootPath = getRootPath();
        if (!CollectionUtil.isEmpty(rootPath)) {
            File root = rootPath.toFile();
            return root.exists();
        }
        return false;
    }

    /**
     * Wendet ein geladenes info file auf das modell an
     *
     * @param deep ob die subdateien ebenfalls neugeladen werden sollen
     */
    private void applyInfo(boolean deep) {
        if (this.info == null) {
            return;
        }
        if (this.info.getFile() == null || !this.info.getFile().exists()) {
            return;
        }

        if (deep) {
            this.info.reload();
            this.info.reloadChildren();
        }

        String customName = this.info.getCustomName();
        setIdentifier(this.info.getIdentifier());
        setDownload(this.info.getDownload());
        setWebsite(this.info.getWebsite());
        setWiki(this.info.getWiki());
        setOrigin((Object) this.info.getOrigin());
        setAuthor(this.info.getAuthor());
        setLicense(this.info.getLicense());
        this.sourceUrl = this.info.getSourceUrl();
        setProduct(this.info.getProduct());
        setCode(this.info.getCode());
        if (!isSite()) {
            setLanguageCode(this.info.getLanguageCode());
        }
        setCategory(this.info.getCategory());
        setData((Object) this.info.getData());
        setSummary(this.info.getSummary());
        setMinVersion(this.info.getMinVersion());
        setMaxVersion(this.info.getMaxVersion());
        setIcon(this.info.getIcon());

        setBanner(this.info.getBanner());
        setRequirements(this.info.getRequirements());
        setConflicts(this.info.getConflicts());
        setExtraData((Object) this.info.getExtraData());
        setChangelog(this.info.getChangelog());
        setKeywords(this.info.getKeywords());
        setReleaseDate(TimeUtils.parseDate(this.info.getReleaseDate()));
        setMode(this.info.getMode());
        setReady(this.info.isReady());
        setDirty(this.info.isDirty());
        setDescription(customName);
    }

    @Override
    public Availability getUpdateMode() {
        if (Workspace3.getSetting(Workspace3::isEditable, false)) {
            return Availability.ENABLED;
        }
        return Availability.READ_ONLY;
    }

    /**
     * Installiert einen neuen variant in den cache und aktualisiert die header
     * datei
     *
     * @param rootDir der rootordner
     * @param type    der variant
     * @return erfolgreich
     */
    public boolean installVariant(Path rootDir, InfoVariant type) {
        File rootFolder = rootDir.resolve(type.getFileName()).toFile();
        FileResolver info = new FileResolver(rootFolder, false, this.isSite());

        // wenn noch kein beschreibungstext vorliegt, besorge ihn
        if (!hasCustomName()) {
            String eintrag = getText(TextKind.MY_SURVEY);
            Log.logger.info(new StringBuilder(strings[1]).append(eintrag).toString());
            setDescription(eintrag);
        }

        if (!info.write(this, rootFolder, type)) {
            return false;
        }

        writeConfigFile(rootDir);
        return true;
    }

    /**
     * Prüft die info datei im hauptverzeichnis
     *
     * @param rootDir hauptverzeichnis
     */
    private void writeConfigFile(Path rootDir) {
        // prüfe header mode
        String agent;
        if (this.isSite()) {
            agent = Settings.getSiteInfoFileName();
        } else {
            agent = Settings.getInfoFileName();
        }

        File infoPayload = rootDir.resolve(agent).toFile();
        isFileUsable(infoPayload);
    }

    @Override
    public boolean onApply(@Tracked BackgroundTask task) {
        boolean succeeded = super.onApply(task);
        if (!succeeded) {
            return false;
        }

        String replacement = getName(true);
        task.getMonitor().setLabelText(new StringBuilder(strings[24]).append(replacement).toString());
        setDescription(replacement);
        setUpdateMode(Availability.READ_ONLY);
        installDefault();
        return true;
    }

    @Override
    public boolean installDefault() {
        return installVariant(installPath, InfoVariant.MYP);
    }

    /**
     * Gibt den full host zurück
     *
     * @return full host
     */
    public String getFullHost() {
        if (FeatureFlags.isEnabled() && getHost() == null) {
            return strings[4];
        }
        return new StringBuilder(String.valueOf(getHost())).append(getTag() != null ? getTag() : "").toString();
    }

    /**
     * Das pending update des Profils (falls vorhanden)
     *
     * @return update
     */
    public PendingUpdate getPendingUpdate() {
        return this.pendingUpdate;
    }

    /**
     * Überträgt die Update-Informationen auf das Installation-Objekt
     *
     * @param update das pendingUpdate Objekt
     */
    public void setPendingUpdate(PendingUpdate update) {
        this.pendingUpdate = update;
        setReady(true);
        setTempFile(update.getTempFile());
        this.profile = null;
        setChecked(update.isChecked());
        setChecksum(update.getChecksum());
        setSignature(update.getSignature());
        setHost(update.getHost());
        setDirty(true);
    }

    @Override
    public boolean installFrom(PathResolver path) throws InstallException {
        if (path instanceof Settings) {
            LicenseValidator2 checker = new LicenseValidator2(null, path, this);
            if (!checker.isActivated()) {
                throw new InstallException(this);
            }
            setCacheFile(checker.getLicenseInfo() != null ? checker.getLicenseInfo().getLicenseFile() : null);
            return true;
        }
        return false;
    }

    /**
     * Das Accountobjekt für die Installation
     *
     * @return das Konto der Installation
     */
    public LicenseChecker getProfile() {
        return this.profile;
    }

    /**
     * Setzt das Account Objekt für die Installation
     *
     * @param acc der Konto
     */
    public void setProfile(LicenseChecker acc) {
        this.profile = acc;
        if (acc != null) {
            setReady(true);
            setCacheFile(acc.getLicenseFile());
            setChecked(acc.isForceValidation());
            setTag(acc.getActivationCode());
            setChecksum(acc.getUserFullName());
            setSignature(acc.getUserEmail());
            setHost(acc.getUserCompany());
        }
    }

    /**
     * öffnet die installation am pfad
     *
     * @param path        the path hinting to the settings directory
     * @param deepInspect ob ein deep inspect des ordners ausgeführt werden soll , um fileinfos aufzubauen
     * @return die installation oder das resource pack
     */
    public static Installation open(Path path, boolean deepInspect) {
        File f = path.toFile();
        boolean exists = f.exists();
        Path start = !f.isDirectory() && exists ? path.getParent() : path;

        if (ResourcePack.isValid(start)) {
            return new ResourcePack(start);
        }

        Installation ip = new Installation(start);
        if (deepInspect) {
            ip.ensureInfo();
        }
        return ip;
    }

    /**
     * Setzt den aktiven Status
     *
     * @param bool der active status
     */
    public void setActive(boolean bool) {
        this.active = bool;
    }

    /**
     * Gibt an, ob das korrespondierende info file nicht dem basepack entstammt
     *
     * @return returns true, if the name is set and is different to the base pack
     */
    public final boolean hasCustomName() {
        if (CollectionUtil.isEmpty(this.name)) {
            return false;
        }
        return !strings[6].equals(this.name);
    }

    /**
     * Erstellt die sessions der installation und lädt die gespeicherten einträge.
     *
     * @param bt der aktuelle background task
     * @param ui der an die basisklasse weitergereichte wert
     */
    @Override
    void onInit(@Marked BackgroundTask bt, final int ui) {
        // finde alle subinstances
        this.sessions = buildEntries();
        // lade die gespeicherten einträge
        String n = strings[10];
        Path base_path = Paths.get(location.getDirectory(), n);
        this.entries = getResourceLoader().loadSessions(base_path.toFile());
        super.onInit(bt, ui);
    }

    /**
     * Erstellt die sessions für alle einträge der installation.
     *
     * @return die erzeugten sessions oder null.
     */
    private List<Session> buildEntries() {
        List<FileEntry3> files = DocumentManager.getInstance().findEntries(this, true, true);
        if (CollectionUtil.isEmpty(files) || location == null) {
            return null;
        }
        ResourceLoader factory = getResourceLoader();
        List<Session> out = new ArrayList<>();
        for (FileEntry3 file : files) {
            Session session = factory.createSession(file.getLocation());
            session.type = strings[19];

            Layer2 data = ProjectFiles.loadData(file);

            // Metadaten an die Session hängen, damit sie später erreichbar sind
            ListenerManager listener = session.listenerManager;
            listener.set(strings[23], data.getContent());

            listener.set(strings[11], file);
            out.add(session);
        }
        return out;
    }

    @Override
    protected void onProcessFile(Session instance, Item dataBody) {

    }

    @Override
    protected void onFileProcessed(Session pane, Item item) {
        if (item == null) return;

        ListenerManager correlationContext = item.getListenerManager();

        // 1. Hole das Dokument aus dem Listener.
        String dateiKey = strings[15];
        Object objekt = correlationContext.get(dateiKey);

        if (!(objekt instanceof FileEntry3)) {
            // Falls es im Listener fehlt, versuchen wir es direkt über die Pane (Fallback)
            objekt = pane.getProperty(strings[11]);
        }

        if (objekt instanceof FileEntry3) {
            FileEntry3 doc = (FileEntry3) objekt;

            // 2. Anreicherung
            String contextKey = strings[18];
            correlationContext.set(strings[11], doc);
            correlationContext.set(contextKey, (Object) doc.getLocation().toString());
            Date created = doc.getCreated();
            item.setCreated(created);
            Date modified = doc.getModified();
            item.setModified(modified, false);
            item.setAttribute(AttributeKey.MODIFIED_TIME, modified.getTime(), false);
            item.setAttribute(AttributeKey.VERSION, doc.getVersion(), false);
            item.setAttribute(AttributeKey.CHECKED_TIME, doc.getModified().getTime(), true);
            item.markChanged(ChangeKind.GROUP_MODIFIED_LIGHT, false, ActionScope.globally);
            long playableSize = item.getSize();
            if (item.getChildCount() == 1) {
                playableSize = item.getChild(0).getSize();
            }
            doc.setSize(playableSize);
            if (ItemPersistence.isPersistent(item)) {
                doc.setContentHash(item.getContentHash());
            }

            doc.setStatus(ChangeType.UP_TO_DATE);

            Session entry = doc.getSession();
            if (entry != null) {
                // übernimm den zustand der gespeicherten session mit gleichem pfad
                Path path = entry.getPath();
                if (!CollectionUtil.isEmpty(this.entries)) {
                    for (Session other : this.entries) {
                        if (!path.equals(other.getPath())) continue;
                        entry.setState(other.getState(), true);
                        break;
                    }
                }
            }

            Log.logger.debug(strings[5]);
            Log.logger.debug(strings[8]);

            // 3. Fortschritt abschließen
            ProgressPanel tracker = (ProgressPanel) correlationContext.get(strings[13]);
            if (tracker != null) {
                tracker.setProgressFloat(100F);
                Registry registry = Workspace3.getInstance().getRegistry();
                MessagePanel3 message = new MessagePanel3(registry);
                message.setText3(strings[27]);
                registry.attach(tracker, message);
                registry.show(message);
            }
        }
    }

    @Override
    public void onPrepareFiles() {
        super.onPrepareFiles();

        List<FileEntry3> einträge = DocumentManager.getInstance().findEntries(this, false,
                true);
        if (CollectionUtil.isEmpty(einträge)) {
            return;
        }
        for (FileEntry3 eintrag : einträge) {
            Session session = eintrag.getSession();
            if (session == null) {
                continue;
            }
            session.prepareFiles();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        writeEntryList();
    }

    /**
     * Schreibt alle zur installation gehörigen einträge
     */
    private void writeEntryList() {
        String installationHash = ConfigStore.getToken();
        String root = this.location.getDirectory();
        String remotePath = strings[28];
        String out = Paths.get(root, remotePath).toFile().getAbsolutePath();

        List<FileEntry3> einträge = DocumentManager.getInstance().findEntries(this, false,
                true);
        if (CollectionUtil.isEmpty(einträge)) {
            return;
        }
        List<Session> instances = new ArrayList<>();
        for (FileEntry3 eintrag : einträge) {
            Session session = eintrag.getSession();
            if (session == null || session.getSource() == null) {
                continue;
            }
            instances.add(session);
        }
        //save the listmodel
        ResourceLoader.writeSessions(instances, out, installationHash);
    }

    @Override
    public boolean installMypAtPath() {
        return installAt(InfoVariant.MYP, getRootPath());
    }

    /**
     * Installiert eine myp-datei mit dem launch key im ordner des pfads
     */
    public boolean installAt(InfoVariant header, Path path) {
        File rootFolder = path.resolve(header.getFileName()).toFile();
        FileResolver info = new FileResolver(rootFolder, false, this.isSite());
        String key = ReportLevel.SECUREDLAUNCHFILE.getKey();
        info.setLaunchKey(key);
        return info.write(this, rootFolder, header);
    }

    /**
     * Gibt alle overrides zurück
     *
     * @return collection of overrides
     */
    public @Tracked
    Map<String, String> getOverrides() {
        if (this.getInfo() != null) {
            return this.getInfo().getOverrides().toMap();
        }
        return new HashMap<>();
    }

    /**
     * @return the name of the installation's project: its title, else its name, else its folder's name
     */
    public String getProjectName() {
        if (!CollectionUtil.isEmpty(this.title)) {
            return this.title;
        }
        if (!CollectionUtil.isEmpty(this.name)) {
            return this.name;
        }
        Path root = getRootPath();
        return root != null && root.getFileName() != null ? root.getFileName().toString() : PathResolver.defaultName();
    }

    /**
     * @return the folder of the installation
     */
    public Path getRootDir() {
        return getRootPath();
    }

    /** The format of an installation packed into one file: a zip archive. */
    public static final String FORMAT = "zip";

    /** @return the installation's own folder for the data of its profiles: "data" in its folder */
    public Path getDefaultFolder() {
        return getRootPath().resolve("data");
    }

    /**
     * @return whether the installation is protected: it carries a digital signature
     */
    public boolean isProtected() {
        return this.signature != null;
    }

    /**
     * @return what the installation allows: the profile folders its info file names ("allowedProfiles",
     *         separated by ";"; none for any profile); null when it has no info file
     */
    public Preferences getPreferences() {
        FileResolver resolver = ensureInfo();
        if (resolver == null || resolver.getFile() == null || !resolver.getFile().isFile()) {
            return null;
        }
        List<String> allowed = new ArrayList<>();
        String list = resolver.getAllowedProfiles();
        if (list != null) {
            for (String path : list.split(";")) {
                if (!path.trim().isEmpty()) {
                    allowed.add(path.trim());
                }
            }
        }
        return new Preferences(allowed);
    }
}
