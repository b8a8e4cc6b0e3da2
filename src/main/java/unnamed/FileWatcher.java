package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Surveillance des changements dans l'arborescence
 */
public class FileWatcher {
	
	/** Table des chaînes de la classe, déchiffrée au chargement de la classe. */
	private static final String[] STRINGS;
	
	static {
		String[] strings = new String[21];
		int count = decodeStrings("", 19, 72, strings, 0);
		decodeStrings("", '9', 23, strings, count);
		STRINGS = strings;
	}
	
	public static String primaryLabel = STRINGS[11];
	public static String secondaryLabel = STRINGS[14];
	
	private static final int SCHEDULE_DELAY = 1;
	
	  /** Factory pour le thread. */
	private static final ThreadFactory threadFactory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
	        Thread th = new Thread(r);
	        th.setName(STRINGS[0]);
	        return th;
		}
	};
	
	
	private final ScheduledExecutorService scheduler = Executors
		      .newSingleThreadScheduledExecutor(threadFactory);
	
	private final AppContext2 context;
	
	private final Map<String, WatchKey> watchKeys = new HashMap<String, WatchKey>();
	
	/** Service de surveillance de l'arborescence. */
	private WatchService watchService;
	/** Entité de gestion de la validation des fichiers. */
	private FileValidationController validator;
	
	private ValidationMode validationMode = ValidationMode.DEFAULT;
	
	private boolean closed = false;
	
	public FileWatcher(AppContext2 _context) {
		
		this.context = _context;
		
		Preferences modePreference = (Preferences) PathResolver.getInstance().get(STRINGS[12]);
		Object o = modePreference.getValue();
		String s = null;
		if(o != null) {
			s = o.toString();
		}
		
		if(s != null) {
			validationMode = ValidationMode.valueOf(s);
			
			switch(validationMode) {
			case DEFAULT:
				validationMode = ValidationMode.DEFAULT;
				break;
			case VALIDATION:
				validationMode = ValidationMode.VALIDATION;
				validator = new FileValidationController(this, Settings.getInstance(), modePreference, context);
				break;
			case MANDATORYVALIDATION:
				validationMode = ValidationMode.MANDATORYVALIDATION;
				validator = new FileValidationController(this, Settings.getInstance(), modePreference, context);
				break;
			default:
				if(Log.logger != null) {
					Log.logger.error(STRINGS[15]);
				}
				break;
			}
			
		}
		
		try {
			watchService = FileSystems.getDefault().newWatchService();
			scheduler.scheduleAtFixedRate(this::processWatchEvents, SCHEDULE_DELAY, SCHEDULE_DELAY, TimeUnit.SECONDS);
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
		}
	}
	
	/**
	 * Déchiffre une suite de chaînes, chacune précédée de sa longueur.
	 * 
	 * @return L'indice suivant la dernière chaîne écrite dans {@code target}.
	 */
	private static int decodeStrings(String encoded, int firstLength, int key, String[] target, int index) {
		int length = encoded.length();
		int chunkLength = firstLength;
		int position = -1;
		while (true) {
			position++;
			char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ xorMask(j)));
				j++;
			} while (j < chars.length);
			target[index++] = new String(chars).intern();
			position += chunkLength;
			if (position >= length) {
				return index;
			}
			chunkLength = encoded.charAt(position);
		}
	}
	
	private static int xorMask(int position) {
		switch (position % 7) {
		case 0:
			return 67;
		case 1:
			return 65;
		case 2:
			return 70;
		case 3:
			return 76;
		case 4:
			return 55;
		case 5:
			return 11;
		default:
			return 18;
		}
	}
	
	/** Gestion des évènements liés à la structure des fichiers. */
	private void processWatchEvents() {
		
		try {
			
			if(watchKeys == null || watchKeys.size() == 0) {
				return;
			}
			
			WatchKey key;
			Map<String, WatchKey> watchKeysCopy = new ConcurrentHashMap<String, WatchKey>(watchKeys);
			assert !watchKeysCopy.isEmpty();
			
			Set<String> pathsModified = new HashSet<String>();
			
			for (Iterator<Map.Entry<String, WatchKey>> iterator = watchKeysCopy.entrySet().iterator(); iterator.hasNext();) {
		        Map.Entry<String, WatchKey> watchKeyEntry = iterator.next();
			
				key = watchKeyEntry.getValue();
	
				List<WatchEvent<?>> events = key.pollEvents();
				
				/** Répertoire de la liste de surveillance contenant l'élément. */
				Path path = (Path) key.watchable();
		        
				for (WatchEvent<?> watchevent : events) {
		            Path pathFile = path.resolve((Path) watchevent.context());
		
		            if (pathFile.toString().toLowerCase().endsWith(STRINGS[1])) {
		            	pathsModified.add(pathFile.toString());
		            }
		        }
			}
			
			for (Iterator<String> iterator = pathsModified.iterator(); iterator.hasNext();) {
				String path = iterator.next();
				File file = new File(path);
				if (!file.canRead() && file.exists()) {
					if(Log.logger != null) {
						Log.logger.error(new StringBuilder(STRINGS[4]).append(path).toString());
					}
					continue;
				}
				
				FileEntry3 m = DocumentManager.getInstance().getEntry(file.toPath());
				if(m == null) {
					if(Log.logger != null) {
						Log.logger.debug(new StringBuilder(STRINGS[8]).append(path)
								.append(STRINGS[10]).toString());
					}
					continue;
				}
				processMessage(m);
	        }
		}
		/** Gestion des exceptions liées à l'implémentation de la surveillance des fichiers. */
		catch(Throwable e) {
			if(Log.logger != null) {
				Log.logger.error(Log.format(e));
			}
		}
	}

	/**
	 * Traitement du message par le gestionnaire de fichiers.
	 * 
	 * @param _message
	 * @return
	 */
	public boolean processMessage(FileEntry3 _message) {
		DocumentManager documents = DocumentManager.getInstance();
		
		switch(_message.getStatus()) {
		
		case DELETED:
			
			boolean isDeletable = false;
	
			if((_message.isSubmitted() && !_message.isProcessed()) || _message.getState() != null) {
				isDeletable = true;
								
				if(validator != null) {
					isDeletable = validator.isRegistered(_message);
					/** Un message refusé et déjà importé n'est pas finalisé. */
					boolean merge = validator.isImported(_message);
					if(merge) {
						if(_message.getState() == FileState.REFUSED) {
							isDeletable = false;
						}
					}
				}
			}
						
			if(isDeletable) {
				finalizeMessage(_message);
			}
			return isDeletable;
			
		case NEW:
			
			if(_message.getState() != null && validationMode.requiresValidation()) {
				switch(_message.getState()) {
				case PENDING:
					if(validator != null) {
						boolean found = validator.isRegistered(_message);
						
						if(!found) {
							return false;
						} else {
							/** Importer le fichier s'il ne l'a pas encore été. */
							if(validator.canImport() && !validator.isImported(_message)) {
								documents.updateStatus(_message, _message.getStatus());
								validator.requestImport(_message);
								return true;
							}
							Registry.getInstance().publish(new Object[] {
									new StringBuilder(STRINGS[7]).append(_message.getName()).append(STRINGS[9]).toString() });
							return true;
						}
					} else {
						return false;
					}
				case REFUSED:
					if(validator != null) {
						boolean found = validator.isRegistered(_message);
						
						if(!found) {
							return false;
						} else {
							validator.processRefusal(_message);
							return true;
						}
					} else {
						return false;
					}
				case VALIDATED:
					if(validator != null) {
						boolean found = validator.isRegistered(_message);
						
						if(found) {
							validator.processValidation(_message);
							return true;
						}
					}
					return false;
				default:
					Log.logger.error(new StringBuilder(STRINGS[20]).append(_message.getIdentifier())
							.append(STRINGS[18]).toString());
					return false;
				}
			}
			
			/** Les messages issus de la source locale ne sont pas notifiés. */
			if(_message.getSource() != PathResolver.getInstance().getLocalSource()) {
				notifyCreated(_message);
			}
			return false;
			
		case OUTDATED:
			
			if(_message.getState() != null && validationMode.requiresValidation()) {
				
				switch(_message.getState()) {
				case PENDING:
					/** Importer le fichier s'il ne l'a pas encore été. */
					if(validator.canImport()) {
						boolean isFileImported = validator.isImported(_message);
						if(!isFileImported) {
							documents.updateStatus(_message, _message.getStatus());
							validator.requestImport(_message);
							return true;
						}
					}
					
					Registry.getInstance().publish(new Object[] { new StringBuilder(STRINGS[17]).append(_message.getName())
							.append(STRINGS[3]).toString() });

					return true;
					
				case VALIDATED:
					if(validator != null) {
						boolean isFileImported = validator.isImported(_message);
						if(isFileImported) {
							validator.processValidation(_message);
							return true;
						}
					}
					break;
				case REFUSED:
					if(validator != null) {
						boolean found = validator.isRegistered(_message);
				
						if(found) {
							
							if(validator.isImported(_message)) {
								validator.processRefusal(_message);
								return true;
							}
						
							Output t = RequestType.REFUSAL_IS_SENT.create(_message);
							t.write(STRINGS[6]);
							context.getExchange().store(t);
							DocumentManager.getInstance().register(_message, t);
			
							return true;
						}
					}
					break;
				default:
					Log.logger.error(new StringBuilder(STRINGS[16]).append(_message.getIdentifier())
							.append(STRINGS[5]).toString());
					return false;
				}
			}
			else {
				notifyModified(_message);
			}
			return false;

		default:
			return false;
		}
	}
	
	/**
	 * Notification de la création d'un fichier.
	 * 
	 * @param _message Fichier source.
	 */
	public void notifyCreated(FileEntry3 _message) {
		if(context == null) {
			return;
		}
		
		Output output = RequestType.CREATION.create(_message);
		context.getExchange().store(output);
		
		/**
		 * Enregistrer le message à l'aide du gestionnaire de documents pour suivi.
		 */
		
		DocumentManager.getInstance().register(_message, output);
		context.getExchange().dispatch(output);
	}
	
	/**
	 * Notification de la modification d'un fichier.
	 * 
	 * @param _message Fichier source.
	 */
	public void notifyModified(FileEntry3 _message) {
		
		if(context == null) {
			return;
		}
		
		Output output = RequestType.MODIFICATION.create(_message);
		context.getExchange().store(output);
		
		/** Enregistrer le message à l'aide du gestionnaire de documents. */
		
		DocumentManager.getInstance().register(_message, output);
		context.getExchange().dispatch(output);
	}
	
	
	/**
	 * Finalisation du message (validation, refus ou suppression).
	 * 
	 * @param _message Fichier source.
	 */
	public void finalizeMessage(FileEntry3 _message) {
		if(context == null) {
			return;
		}
		
		RequestType requestType = null;
		
		if(validator != null && _message.getState() != null) {
			if(_message.getState() == FileState.VALIDATED) {
				requestType = RequestType.FINALIZE_VALIDATION;
			} else if(_message.getState() == FileState.REFUSED) {
				requestType = RequestType.FINALIZE_REFUSAL;
			}
		} else {
			requestType = RequestType.DELETION;
		}
		
		if(requestType != null) {
			Output t = requestType.create(_message);
			
			context.getExchange().store(t);
			
			/** Enregistrer le message à l'aide du gestionnaire de documents. */
			DocumentManager.getInstance().register(_message, t);
			context.getExchange().dispatch(t);
		}
	}
	
	/** A remote store that the watched folders are shared with. */
	public static class Remote {
		private final java.net.URI url;

		public Remote(java.net.URI url) {
			this.url = url;
		}

		/** @return where the store is */
		public java.net.URI getUrl() {
			return url;
		}
	}

	/** @return the remote store the watched folders are shared with; null: this watcher keeps them here alone */
	public Remote getRemote() {
		return null;
	}

	/**
	 * Surveillance des modifications sur une arborescence.
	 * 
	 * @param _id Identifiant du canal de surveillance.
	 * @param _file Répertoire à surveiller.
	 */
	public void watch(String _id, File _file) {
		
		WatchKey key = null; 
		
		if(_file != null) {
			/** Ajout de l'élément à la liste des éléments surveillés. */
			if(!_file.exists()) {
				return;
			}
			WatchKey k = registerDirectory(_file);
			if(k != null) {
				key = watchKeys.put(_id, k);
				}
		} else {
			/** Suppression de l'élément de la liste des éléments surveillés. */
			key = watchKeys.remove(_id);
		}
		
		/** Arrêt de la surveillance. */
		cancelKey(key);
	}
	
	/**
	 * Enregistrer un répertoire auprès du service de surveillance.
	 * 
	 * @param _directory Répertoire à surveiller.
	 * @return La clé utilisée pour la surveillance.
	 */
	private WatchKey registerDirectory(File _directory) {
		WatchKey key = null;
		
		try {
			key = _directory.toPath().register(watchService, 
					StandardWatchEventKinds.ENTRY_CREATE,
					StandardWatchEventKinds.ENTRY_MODIFY,
		            StandardWatchEventKinds.ENTRY_DELETE);
		} catch (IOException e) {
			if(Log.logger != null) {
				Log.logger.error(new StringBuilder(STRINGS[19]).append(_directory.toPath()).toString());
			}
		}
		return key;
	}
	
	/**
	 * Arrêt de la surveillance d'un répertoire.
	 * 
	 * @param _key Clé à annuler.
	 */
	private void cancelKey(WatchKey _key) {
		if(_key != null) {
			_key.cancel();
		}
	}
	
	/**
	 * Renvoie l'entité de gestion de la validation des fichiers.
	 * @return L'instance du gestionnaire de validation.
	 */
	public FileValidationController getValidator() {
		return validator;
	}
	
	/**
	 * Indique si un gestionnaire de validation est actif.
	 * 
	 * @return {@code true} si un gestionnaire de validation existe, {@code false} sinon.
	 */
	public boolean hasValidator() {
		return validator != null;
	}
	
	/**
	 * Renvoie le mode de fonctionnement du gestionnaire de validation des fichiers. 
	 * 
	 * @return Le mode de fonctionnement.
	 * 
	 * @see ValidationMode
	 */
	public ValidationMode getValidationMode() {
		return validationMode;
	}
	
	/**
	 * Marque le service comme fermé.
	 */
	public void close() {
		closed = true;
	}
	
	/**
	 * Notifier l'application que le groupe de contrôle a été modifié.
	 * 
	 * @param message Le message ayant déclenché le changement.
	 */
	public void notifyGroupModified(FileEntry3 message) {
		FileStatusProvider target = getValidator();
		
		String value = null;
		if(target != null) {
			value = target.getLabel(message);
		}
		
		if(value==null) {
			switch(message.getStatus()) {
			case UP_TO_DATE:
				value = STRINGS[2];
				break;
				
			case NEW:
			case OUTDATED:
				value = STRINGS[13];
				break;
			}
			
			if(value==null) {
				value = "";
			}
		}
		
		/** Réceptionner le groupe de contrôle associé au message. */
		
		Layer2 layer = message.getLayer();
		
		Item f = null;
		if(layer != null) {
			f = layer.getItem();
		}
		
		if(f != null) {
			f.update(value, message.getState() == null ? ImportSource.Subscriptions : ImportSource.ValidationProcess, message.getTimestamp());
			f.notifyChange(ChangeKind.GROUP_MODIFIED_LIGHT, false);
		}
	}
}
