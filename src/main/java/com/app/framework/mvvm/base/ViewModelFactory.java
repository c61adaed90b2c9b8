/*
 * Process-wide singleton factory that builds view models. BaseViewModel, or a type it can be
 * assigned to, is built with its no-argument constructor. Any other class is built reflectively
 * through a public constructor that takes the Application held by the factory. Every reflective
 * failure is reported as IllegalArgumentException naming the class.
 */
package com.app.framework.mvvm.base;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    /**
     * The field is volatile so the double-checked lock in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile ViewModelFactory INSTANCE;
    private final Application mApplication;

    private ViewModelFactory(Application application) {
        mApplication = application;
    }

    /**
     * Only the Application from the first call is kept; later calls ignore their argument.
     */
    public static ViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (ViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ViewModelFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // This is true when modelClass is BaseViewModel or one of its supertypes, not its
        // subclasses. ViewModel.class yields a BaseViewModel, while a subclass such as HomeVM goes
        // to the reflective path below.
        if (modelClass.isAssignableFrom(BaseViewModel.class)) {
            //noinspection unchecked
            return (T) new BaseViewModel();
        }
        try {
            Class objectClass = Class.forName(modelClass.getName());
            // getConstructor finds only public constructors, so a view model without a public
            // (Application) constructor ends in NoSuchMethodException.
            return (T) objectClass.getConstructor(Application.class).newInstance(mApplication);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        } catch (InstantiationException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
        }


    }
}
