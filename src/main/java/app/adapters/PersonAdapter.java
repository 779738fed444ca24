/*
 * Binds a list of Person entries to rows inflated through a view binding. Each row shows first and
 * last name and reports taps to a function supplied by the caller. The constructor stores the
 * given list and listener without copying, casting the wildcard types to exact ones. This is sound
 * for reading and invoking: a list of a Person subtype only yields Persons, and a function that
 * accepts a Person supertype accepts any Person.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.driver.enterprise.dataobject.Person;

import java.util.List;

import app.binding.ClientItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.PersonViewHolder> {
   private final List<Person> people;
   private final Context context;
   private final Function1<Person, Unit> listener;

   public PersonAdapter(List<? extends Person> itemList, Context context, Function1<? super Person, Unit> listener) {
      super();
      // The cast is unchecked. The adapter only reads from the list, so no element of the wrong
      // subtype is ever added.
      this.people = (List<Person>) itemList;
      this.context = context;
      this.listener = (Function1<Person, Unit>) listener;
   }

   public final List<Person> getPeople() {
      return this.people;
   }

   public final Function1<Person, Unit> getListener() {
      return this.listener;
   }

   public final class PersonViewHolder extends RecyclerView.ViewHolder {
      private final ClientItemBinding binding;

      public PersonViewHolder(ClientItemBinding binding) {
         super(binding.getRoot());
         this.binding = binding;
      }

      private static final void onItemClick(PersonAdapter adapter, PersonViewHolder viewHolder, View view) {
         // The position is read when the click happens, so the listener gets the person at the
         // row's current place, even after rows were inserted above it.
         adapter.getListener().invoke(adapter.getPeople().get(viewHolder.getAdapterPosition()));
      }

      public final void bind(Person person) {
         this.binding.name.setText(person.getFirstName() + " " + person.getLastName());
         // Each bind installs a new listener on the root view, replacing the one set for the row's
         // previous person.
         this.binding.getRoot().setOnClickListener((clickedView) -> {
            onItemClick(PersonAdapter.this, this, clickedView);
         });
      }
   }

   @Override
   public void onBindViewHolder(final PersonViewHolder viewHolder, final int position) {
      // Binding at the given position both sets the text and re-attaches the click handling.
      viewHolder.bind(this.people.get(position));
   }

   @Override
   public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      ClientItemBinding binding = ClientItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      return new PersonViewHolder(binding);
   }

   @Override
   public int getItemCount() {
      return this.people.size();
   }
}
