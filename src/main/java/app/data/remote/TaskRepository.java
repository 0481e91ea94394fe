/*
 * Fetches tasks, user counters and question details from the task service and keeps the known
 * tasks in local cache storage under "st_tasks", as a LinkedHashMap from task id to task.
 * fetchTask merges one task into that map, while fetchTasks replaces the whole map with the latest
 * list, so the two share state through the cache rather than through fields. Unlike the other
 * repositories in this package, most chains here switch to the main thread before map, so JSON
 * parsing and cache writes happen there. sendMessage subscribes itself and reports success through
 * the EventBus.
 */
package app.data.remote;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pt.iol.bigbrother.R;
import pt.iol.bigbrother.core.api.model.community.QuestionDetail;
import pt.iol.bigbrother.core.api.model.task.Task;
import pt.iol.bigbrother.core.api.model.task.UserPhrases;
import pt.iol.bigbrother.core.api.model.task.UserVideos;
import pt.iol.bigbrother.core.api.service.TaskService;

import app.data.local.CacheStorage;
import app.errors.ErrorAction;
import app.events.ScrollEvent;
import app.events.ShowProgressEvent;
import app.stubs.second.MessageSentEvent;

public class TaskRepository {

    public final TaskService taskService;
    public final CacheStorage cache;
    public final ErrorAction errorConsumer;
    public final Gson gson;
    public final EventBus eventBus;
    public final CompositeDisposable disposables;

    @SuppressWarnings("unchecked")
    public TaskRepository(TaskService pollService, CacheStorage caches, Gson gson, ErrorAction errorConsumer, EventBus eventBus, CompositeDisposable disposables) {
        this.taskService = pollService;
        this.cache = caches;
        this.errorConsumer = errorConsumer;
        this.gson = gson;
        this.eventBus = eventBus;
        this.disposables = disposables;
    }

    /**
     * The TypeToken anonymous subclass captures the full generic type LinkedHashMap<String, Task>,
     * which a plain Class object cannot express. When nothing is cached a new empty map is
     * returned, so callers never receive null from here.
     */
    public LinkedHashMap<String, Task> getStoredTasks() {
        Type type = new TypeToken<LinkedHashMap<String, Task>>() {
        }.getType();

        LinkedHashMap<String, Task> storedTasks = cache.get("st_tasks", type);
        return storedTasks == null ? new LinkedHashMap<String, Task>() : storedTasks;
    }

    /**
     * The request runs on the io scheduler, but observeOn comes before map, so parsing and the
     * cache update run on the main thread.
     */
    public Single<Task> fetchTask(final String pollId) {
        final Type type = new TypeToken<LinkedHashMap<String, Task>>() {
        }.getType();

        return taskService.getPoll(pollId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonObject, Task>() {
                    @Override
                    public Task apply(final JsonObject jsonObject) {

                        // Read, modify, write back: an id already in the map keeps its position
                        // with the new value, and a new id is appended at the end.
                        LinkedHashMap<String, Task> storedTasks = getStoredTasks();
                        Task task = gson.fromJson(jsonObject, Task.class);
                        storedTasks.put(task.getId(), task);
                        cache.put("st_tasks", storedTasks, type);
                        return task;
                    }
                })
                .doOnError(errorConsumer);
    }

    /**
     * Replaces the cached map outright, so tasks the server no longer returns drop out of the
     * cache.
     */
    public Single<List<Task>> fetchTasks() {
        final Type type = new TypeToken<LinkedHashMap<String, Task>>() {
        }.getType();

        return taskService.getTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonArray, List<Task>>() {
                    @Override
                    public List<Task> apply(JsonArray array) {
                        LinkedHashMap<String, Task> storedTasks = new LinkedHashMap<>();
                        Type typeList = new TypeToken<List<Task>>() {
                        }.getType();
                        List<Task> tasks = gson.fromJson(array, typeList);
                        // Duplicate ids collapse, and a later task overwrites the earlier value
                        // but keeps the first key's position. For tasks [A id 1, B id 2, C id 1]
                        // the map is {1: C, 2: B} and the method returns [C, B].
                        for (Task task : tasks) {
                            storedTasks.put(task.getId(), task);
                        }

                        cache.put("st_tasks", storedTasks, type);
                        // An empty response gives a new empty list. Otherwise the list comes from
                        // the map, so it holds one entry per distinct id.
                        return tasks.isEmpty() ? new ArrayList<Task>() : new ArrayList<>(storedTasks.values());
                    }
                })
                .doOnError(errorConsumer);
    }

    /**
     * Parsed with Gson on the main thread, since observeOn precedes map, and nothing is cached.
     */
    public Single<UserPhrases> fetchUserPhrases() {
        return taskService.getUserRemainingPhrases()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonObject, UserPhrases>() {
                    @Override
                    public UserPhrases apply(JsonObject jsonObject) {
                        return gson.fromJson(jsonObject, UserPhrases.class);
                    }
                })
                .doOnError(errorConsumer);
    }

    /**
     * Same shape as fetchUserPhrases, parsing into UserVideos instead.
     */
    public Single<UserVideos> fetchUserVideos() {
        return taskService.getUserRemainingVideos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonObject, UserVideos>() {
                    @Override
                    public UserVideos apply(JsonObject jsonObject) {
                        return gson.fromJson(jsonObject, UserVideos.class);
                    }
                })
                .doOnError(errorConsumer);
    }

    public void sendMessage(String showID, String contentID, String message) {
        // Posted on the calling thread before the request starts, with the same string resource
        // for both arguments.
        eventBus.post(new ShowProgressEvent(R.string.GENERIC_AWAIT, R.string.GENERIC_AWAIT));

        Disposable disposable = taskService.sendMessage(showID, contentID, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) {
                        // On success ScrollEvent is posted before MessageSentEvent, both on the
                        // main thread. A failure posts neither and goes only to errorConsumer.
                        eventBus.post(new ScrollEvent());
                        eventBus.post(new MessageSentEvent());
                    }
                }, errorConsumer);

        // If the container is already disposed, CompositeDisposable disposes this subscription at
        // once.
        disposables.add(disposable);
    }

    /**
     * Has no doOnError, so errors reach only the subscriber and errorConsumer is not called.
     */
    public Single<JsonObject> sendPoll(String pollId, String contentId, int choice) {
        return taskService.sendPoll(pollId, contentId, choice)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, JsonObject>() {

                    @Override
                    public JsonObject apply(JsonObject jsonObject) {
                        return jsonObject;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<QuestionDetail> fetchQuestionDetail(String channelId, String questionId) {
        // Uses the service's sendMessage call with a null message and parses the reply into
        // QuestionDetail. Here map runs on the io thread, before observeOn.
        return taskService.sendMessage(channelId, questionId, null)
                .subscribeOn(Schedulers.io())
                .map(new Function<JsonObject, QuestionDetail>() {
                    @Override
                    public QuestionDetail apply(JsonObject jsonObject) {
                        return gson.fromJson(jsonObject, QuestionDetail.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(errorConsumer);
    }
}
